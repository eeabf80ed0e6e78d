package idpoint.impl_window.window.certificate_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.WorkflowState;
import android.app.WorkflowType;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.esia.model.LoadingState;
import app.esia.model.WorkflowDeleting;
import app.ui.captioned.CaptionLayout;
import app.util5.EntityConvertersKt;
import certificate.handler.CancelCertificateDialog;
import certificate.handler.CertificateRequestFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A workflow waiting for the client's organization data, as the server lists it, opens on the
 * certificate request screen, which loads the client's organizations; with no server to answer
 * here it stays on its loading caption. Going back asks whether to stop the issue; confirming
 * sends the delete-workflow command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateRequestTest {

    @Test
    public void listedOrganizationWorkflowOpensAndLoads() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            WorkflowType type = WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            Screens.listWorkflow(controller.get(), 7, type, WorkflowState.WAIT_ORGANIZATION_INFO);
            Screens.push(controller.get(), EntityConvertersKt.createEntity(type, 7, false));

            CertificateRequestFragment screen = Screens.find(controller.get(), CertificateRequestFragment.class);
            assertNotNull(screen);
            assertEquals(LoadingState.INSTANCE, screen.getViewModel().getStep().getValue());
            assertEquals("Загрузка данных", ((CaptionLayout) screen.surfaceHost().getSurfacedView()).getInfo());
        }
    }

    @Test
    public void backAsksAndConfirmingDeletesTheWorkflow() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            WorkflowType type = WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            Screens.listWorkflow(controller.get(), 7, type, WorkflowState.WAIT_ORGANIZATION_INFO);
            Screens.push(controller.get(), EntityConvertersKt.createEntity(type, 7, false));
            CertificateRequestFragment screen = Screens.find(controller.get(), CertificateRequestFragment.class);

            controller.get().getOnBackPressedDispatcher().onBackPressed();
            Screens.settle(10);
            CancelCertificateDialog dialog = Screens.find(controller.get(), CancelCertificateDialog.class);
            ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle(10);

            assertEquals(WorkflowDeleting.INSTANCE, screen.getViewModel().getStep().getValue());
        }
    }
}
