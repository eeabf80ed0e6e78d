package idpoint.impl_window.window.task_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.CertificateStatus;
import android.app.MainInfo;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.UnionWithActiveWorkflow;
import android.app.UnionWithMainInfo;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;

import java.util.Arrays;
import java.util.List;

import app.callbacks2.AuthenticationKind;
import app.document2.TasksEntity;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import registration.WorkflowDatabaseTask;
import tasklist.observers.TasksFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The plain task list (the default list mode), opened as the app opens a scene's screen with two
 * services stored: its heading is the first service, and a stored task becomes its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskListTest {

    @Test
    public void plainListOpensOverStoredServicesAndListsTasks() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
        List<UnionWithActiveWorkflow> page = Arrays.asList(
                new UnionWithActiveWorkflow(new UnionWithMainInfo(7, new MainInfo("Taxes", 2000L)), null),
                new UnionWithActiveWorkflow(new UnionWithMainInfo(3, new MainInfo("Bank", 1000L)), null));
        assembler.managers.storage.awaitResult(new WorkflowDatabaseTask(page, 0, 2));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, TasksEntity.INSTANCE);
            TasksFragment tasks = Screens.find(activity, TasksFragment.class);
            assertNotNull(tasks);
            assertEquals("Taxes", tasks.getTitle());

            WorkflowMainInfo info = new WorkflowMainInfo(WorkflowType.BLANK, SignerRole.NATURAL_ENTITY, "Task", 1000L,
                    1000L, WorkflowState.START, null, null, CertificateStatus.DRAFT, null, Qualification.UNQUALIFIED, null);
            Screens.store(activity, new WorkflowWithMainInfo(5, info), WorkflowKind.TASK);
            for (int i = 0; i < 100 && ((List<?>) tasks.getViewModel().getWorkflowList().getValue()).isEmpty(); i++) {
                Screens.settle(1);
            }
            assertEquals(1, ((List<?>) tasks.getViewModel().getWorkflowList().getValue()).size());
        }
    }
}
