package idpoint.impl_window.window.transport_certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.WorkflowState;
import android.app.WorkflowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.bravario.BravaRioFragment;
import app.document2.StickerState;
import app.ui.info.CertificateView;
import app.util5.EntityConvertersKt;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A TLS certificate reissuing workflow that the server lists opens on the reissue screen, which
 * shows the workflow's state message and, with no certificate issued yet, no certificate fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransportCertificateTest {

    @Test
    public void listedReissuingWorkflowOpensWithItsState() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.listWorkflow(controller.get(), 7, WorkflowType.TLS_CERTIFICATE_REISSUING, WorkflowState.ACTIVE);
            Screens.push(controller.get(), EntityConvertersKt.createEntity(WorkflowType.TLS_CERTIFICATE_REISSUING, 7, false));

            BravaRioFragment screen = Screens.find(controller.get(), BravaRioFragment.class);
            assertNotNull(screen);
            assertEquals("В работе", screen.getViewModel().getWorkflowMessage().getValue().title);
            CertificateView view = (CertificateView) screen.surfaceHost().getPlaceholderView();
            assertEquals(StickerState.PROGRESS, view.getMessage().sticker);
            assertEquals("В работе", view.getMessage().title);
            assertNull(view.getFields());
        }
    }
}
