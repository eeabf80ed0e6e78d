package idpoint.impl_window.window.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.AppEnvironment;
import app.crypto4.StorageWrapper;
import app.document2.External;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.task.status.RegistrationFragment2;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.datasource_storage.database.Database;
import state.Idle;
import state.Phase;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;
import storage.controller.StorageController;

/**
 * A stored task done in another service, opened on its screen: the screen shows the task's stored
 * state and follows it from the server, which this machine can't reach, so it stays at its first
 * step; "retry" is for a failed step only and changes nothing meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalTest {

    @Test
    public void storedTaskOpensAndFollowsItsState() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppEnvironment environment = ((MainApplication) RuntimeEnvironment.getApplication()).trustCryptoApplication.infrastructure;
            Database database = (Database) ((StorageWrapper) environment.database.resource).storage.handle;
            // Stored as the task list stores a task it has loaded.
            new StorageController(database, new ContractorStorageTransactions(database), new UnionStorageTransactions(database),
                    new WorkflowStorageTransactions(database)).saveWorkflows(Collections.singletonList(new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.EXTERNAL_ACTIVITY, SignerRole.LEGAL_ENTITY, "Оформление услуги", 1000L, 2000L,
                            WorkflowState.PROCESSING_EXTERNAL_ACTIVITY, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка"))), WorkflowKind.TASK, false);
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            RegistrationFragment2 external = (RegistrationFragment2) ScreenFactory.createScreen(new External(21), false);
            CommonUtils.findHostFragment(screen).pushFragment(external);
            idle();

            assertTrue(external.isAdded());
            ExternalViewModel model = external.getViewModel();
            assertEquals("Оформление услуги", model.getWorkflowMessage().getValue().title);
            assertEquals("Оформление услуги завершено", model.getWorkflowCompleteExclamation());
            // The step the screen shows as "Загрузка данных".
            assertSame(Phase.success, model.getExternalStep().getValue());
            assertNull(model.getSupport());

            model.externalCommand(Idle.second);
            idle();
            assertSame(Phase.success, model.getExternalStep().getValue());
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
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
