package idpoint.impl_window.window.signature;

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
import app.document2.Sign;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.signing.actions.DocumentsFragment;
import app.util5.CommonUtils;
import esign.substep.SubstepInitial;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.datasource_storage.database.Database;
import signature.Continue;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;
import storage.controller.StorageController;

/**
 * A stored signing task opened on its screen: the screen shows the task's stored state and its
 * contractor, and asks the server for the task's documents, which this machine can't reach, so it
 * stays at its first step; "continue" belongs to viewing the documents and changes nothing yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    @Test
    public void storedTaskOpensAndWaitsForItsDocuments() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppEnvironment environment = ((MainApplication) RuntimeEnvironment.getApplication()).trustCryptoApplication.infrastructure;
            Database database = (Database) ((StorageWrapper) environment.database.resource).storage.handle;
            // Stored as the task list stores a task it has loaded.
            new StorageController(database, new ContractorStorageTransactions(database), new UnionStorageTransactions(database),
                    new WorkflowStorageTransactions(database)).saveWorkflows(Collections.singletonList(new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.DOCUMENT_SIGNING, SignerRole.LEGAL_ENTITY, "Договор поставки", 1000L, 2000L,
                            WorkflowState.WAIT_SIGNATURE, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка"))), WorkflowKind.TASK, false);
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            DocumentsFragment signing = (DocumentsFragment) ScreenFactory.createScreen(new Sign(21), false);
            CommonUtils.findHostFragment(screen).pushFragment(signing);
            idle();

            assertTrue(signing.isAdded());
            SignatureViewModel model = signing.getViewModel();
            assertEquals("Ожидает подписания", model.getWorkflowMessage().getValue().title);
            assertEquals("ООО Ромашка", model.getWorkflowContractor().getValue());
            assertEquals(Collections.emptyList(), model.getWorkflowDocuments().getValue());
            assertSame(SubstepInitial.INSTANCE, model.getSignatureStep().getValue());
            assertNull(model.getSupport());

            model.signatureCommand(Continue.INSTANCE);
            idle();
            assertSame(SubstepInitial.INSTANCE, model.getSignatureStep().getValue());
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
