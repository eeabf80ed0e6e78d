package idpoint.impl_window.window.task_grouped_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowFilter;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callbacks2.AuthenticationKind;
import app.document2.TasksSortedEntity;
import app.list.callbacks.TaskGroupedListFragment;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.taskstatus.WorkflowGroupedListView;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import storage.controller.StorageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The day-grouped task screen, opened as the app opens a scene's screen: a stored dated task is
 * listed, and choosing another filter in the list keeps that filter for the next start, shows it,
 * and drops the tasks listed for the old one until the server answers for the new.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskFilterTest {

    @Test
    public void changedFilterIsKeptShownAndClearsTheOldTasks() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) screen = fragment;
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(TasksSortedEntity.INSTANCE, false));
            shadowOf(Looper.getMainLooper()).idle();
            TaskGroupedListFragment tasks = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment instanceof TaskGroupedListFragment) tasks = (TaskGroupedListFragment) fragment;
            }
            assertNotNull(tasks);
            WorkflowGroupedListView list = find(tasks.requireView());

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
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getGroupedList().size()); // the day's header and the task

            WorkflowFilter filter = new WorkflowFilter(WorkflowState.START, 0);
            list.getFilterChangedHandler().invoke(filter);
            for (int i = 0; i < 100 && !list.getGroupedList().isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(filter, assembler.managers.persistence.getTasksDatedFilter());
            assertEquals(filter, list.getFilter());
            assertTrue(list.getGroupedList().isEmpty());
        }
    }

    private static WorkflowGroupedListView find(View view) {
        if (view instanceof WorkflowGroupedListView) return (WorkflowGroupedListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WorkflowGroupedListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
