package idpoint.impl_window.window.task_grouped_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowFilter;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.view.View;

import java.util.Collections;

import app.callbacks2.AuthenticationKind;
import app.document2.TasksSortedEntity;
import app.list.callbacks.TaskGroupedListFragment;
import app.taskstatus.WorkflowGroupedListView;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import storage.controller.StorageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The day-grouped task screen, opened as the app opens a scene's screen: a stored dated task is
 * listed, and choosing another filter in the list keeps that filter for the next start, shows it,
 * and drops the tasks listed for the old one until the server answers for the new.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskFilterTest {

    @Test
    public void changedFilterIsKeptShownAndClearsTheOldTasks() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, TasksSortedEntity.INSTANCE);
            TaskGroupedListFragment tasks = Screens.find(activity, TaskGroupedListFragment.class);
            assertNotNull(tasks);
            WorkflowGroupedListView list = (WorkflowGroupedListView) Screens.view(tasks.requireView(), WorkflowGroupedListView.class::isInstance);

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            long now = System.currentTimeMillis();
            WorkflowWithMainInfo task = new WorkflowWithMainInfo(5, new WorkflowMainInfo(WorkflowType.BLANK,
                    SignerRole.NATURAL_ENTITY, "Task", now, now, WorkflowState.START, null, null,
                    CertificateStatus.DRAFT, null, Qualification.UNQUALIFIED, null));
            assembler.managers.storage.awaitResult(storage -> {
                ((StorageController) storage).saveWorkflows(Collections.singletonList(task), WorkflowKind.TASK_DATED, false);
                return kotlin.Unit.INSTANCE;
            });
            for (int i = 0; i < 100 && list.getGroupedList().isEmpty(); i++) {
                Screens.settle(1);
            }
            assertEquals(2, list.getGroupedList().size()); // the day's header and the task

            WorkflowFilter filter = new WorkflowFilter(WorkflowState.START, 0);
            list.getFilterChangedHandler().invoke(filter);
            for (int i = 0; i < 100 && !list.getGroupedList().isEmpty(); i++) {
                Screens.settle(1);
            }
            assertEquals(filter, assembler.managers.persistence.getTasksDatedFilter());
            assertEquals(filter, list.getFilter());
            assertTrue(list.getGroupedList().isEmpty());
        }
    }
}
