package idpoint.impl_window.window.certificate_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.OrganizationField;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.view.View;

import app.authorization.certificate.AuthorizationOrganizationsStepView;
import app.certificate.request.CertificateRequestView;
import app.picker.PlainCellHolder;
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import idpoint.workflow.CertificateHandler;
import app.esia.model.WorkflowDeleting;
import app.util5.EntityConvertersKt;
import certificate.handler.CancelCertificateDialog;
import certificate.handler.CertificateRequestFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A workflow waiting for the client's organization data, as the server lists it, opens on the
 * certificate request screen, which loads the client's organizations. Going back asks whether to
 * stop the issue; confirming sends the delete-workflow command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateRequestTest {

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

    /**
     * Once the client's organizations are in (the server's answer, handed to the fetch's handler), the
     * chosen one, confirmed in its form, is sent as the organization data; with no session or server
     * to take it, the sending fails and the screen offers to try again.
     */
    @Test
    public void chosenOrganizationIsSentAndItsFailureShown() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            WorkflowType type = WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            Screens.listWorkflow(controller.get(), 7, type, WorkflowState.WAIT_ORGANIZATION_INFO);
            Screens.push(controller.get(), EntityConvertersKt.createEntity(type, 7, false));
            CertificateRequestFragment screen = Screens.find(controller.get(), CertificateRequestFragment.class);
            Map<OrganizationField, String> organization = new EnumMap<>(OrganizationField.class);
            organization.put(OrganizationField.NAME, "ИП Иванов");
            organization.put(OrganizationField.OGRNIP, "304500116000157");
            organization.put(OrganizationField.COUNTRY, "RU");
            organization.put(OrganizationField.REGION, "77");
            organization.put(OrganizationField.CITY, "Москва");
            organization.put(OrganizationField.STREET, "Тверская, 1");
            // the organizations fetch's handler, as the server's answer reaches it
            new CertificateHandler(screen.getViewModel().presenter.delegate.certificateFlow, 1).invoke(Collections.singletonList(organization));
            Screens.settle(2);

            AuthorizationOrganizationsStepView organizations = (AuthorizationOrganizationsStepView) screen.surfaceHost().getSurfacedView();
            organizations.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            organizations.layout(0, 0, 1080, 4000);
            // the organization's row, after the caption and the list's title
            ((PlainCellHolder) organizations.findViewHolderForAdapterPosition(2)).wrappedView.performClick();
            Screens.settle(5);
            // the organization's form, as filled from the organization, is done
            CertificateRequestInfoFragment form = Screens.find(controller.get(), CertificateRequestInfoFragment.class);
            ((CertificateRequestView) form.requireView()).submit();
            Screens.settle(5);
            for (int i = 0; i < 100 && !"ClientData(substep=PublishFailedState)".equals(String.valueOf(screen.getViewModel().getStep().getValue())); i++) {
                Screens.settle(1);
            }
            assertEquals("ClientData(substep=PublishFailedState)", String.valueOf(screen.getViewModel().getStep().getValue()));
            assertNotNull(Screens.text(screen.requireView(), "Не удалось обработать данные для выпуска сертификата"));
        }
    }
}
