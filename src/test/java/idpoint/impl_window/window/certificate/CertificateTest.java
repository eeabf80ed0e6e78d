package idpoint.impl_window.window.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.WorkflowState;
import android.app.WorkflowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.StickerState;
import app.document2.StickerWithTitle;
import app.signing.CertificateFragment;
import app.util5.EntityConvertersKt;
import authstate.Idle;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A certificate issuing workflow that the server lists opens on the certificate screen: its view
 * model starts idle on the stored workflow, and the screen shows the workflow's state message
 * (a certificate not yet issued offers no revocation).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateTest {

    @Test
    public void listedIssuingWorkflowOpensWithItsState() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.listWorkflow(controller.get(), 7, WorkflowType.VELRILOR, WorkflowState.ACTIVE);
            Screens.push(controller.get(), EntityConvertersKt.createEntity(WorkflowType.VELRILOR, 7, false));

            CertificateFragment screen = Screens.find(controller.get(), CertificateFragment.class);
            assertNotNull(screen);
            CertificateViewModel viewModel = screen.getViewModel();
            assertEquals(Idle.INSTANCE, viewModel.getCertificateStep().getValue());
            StickerWithTitle message = screen.getCertificateView().getMessage();
            assertEquals(StickerState.PROGRESS, message.sticker);
            assertEquals("В работе", message.title);
            assertFalse(viewModel.isCertificateRevokeAvailable().getValue());
        }
    }
}
