package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.Sign;
import app.mapper.ScreenFactory;
import app.signing.actions.DocumentsFragment;
import esign.substep.SubstepInitial;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import signature.Continue;

/**
 * A stored signing task opened on its screen: the screen shows the task's stored state and its
 * contractor, and asks the server for the task's documents, which this machine can't reach, so it
 * stays at its first step; "continue" belongs to viewing the documents and changes nothing yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    @Test
    public void storedTaskOpensAndWaitsForItsDocuments() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Stored as the task list stores a task it has loaded.
            Screens.store(activity, new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.DOCUMENT_SIGNING, SignerRole.LEGAL_ENTITY, "Договор поставки", 1000L, 2000L,
                            WorkflowState.WAIT_SIGNATURE, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка")), WorkflowKind.TASK);
            DocumentsFragment signing = (DocumentsFragment) ScreenFactory.createScreen(new Sign(21), false);
            Screens.push(activity, signing);
            Screens.elapse(10, Duration.ofMillis(100));

            assertTrue(signing.isAdded());
            SignatureViewModel model = signing.getViewModel();
            assertEquals("Ожидает подписания", model.getWorkflowMessage().getValue().title);
            assertEquals("ООО Ромашка", model.getWorkflowContractor().getValue());
            assertEquals(Collections.emptyList(), model.getWorkflowDocuments().getValue());
            assertSame(SubstepInitial.INSTANCE, model.getSignatureStep().getValue());
            assertNull(model.getSupport());

            model.signatureCommand(Continue.INSTANCE);
            Screens.elapse(10, Duration.ofMillis(100));
            assertSame(SubstepInitial.INSTANCE, model.getSignatureStep().getValue());
        }
    }
}
