package idpoint.impl_window.window.certificate_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.OrganizationField;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.authorization.certificate.AuthorizationOrganizationsStepView;
import app.callback2.ApplicationItem;
import app.callbacks2.InfrastructureWrapper;
import app.certificate.request.CertificateRequestView;
import app.certificate.request.FormField;
import app.certificatelist.CertificateListView;
import app.document2.CertificateSection;
import app.document2.ProfileEntity;
import app.picker.PlainCellHolder;
import app.profile.CandidateState;
import app.signing.CertificateFragment;
import app.util5.EntityConvertersKt;
import authstate.ViewDocuments;
import certificate.handler.CertificateRequestFragment;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;
import idpoint.impl_window.window.profile.ProfileFragment;
import standin.server.ReplacementServer;

/**
 * An organisation certificate asked for from the profile, as a registered user does: the issuing starts on the
 * server, its link opens the organisation-data workflow, the entrepreneur's data entered by hand goes to the server,
 * and the chain leads on to the issuing, which sends its PKCS#10 request; the replacement's CA issues the
 * certificate and the user receives it by signing its receipt. The profile's certificates list then shows it, and
 * its row opens its details: the entrepreneur's OGRNIP, issued by the replacement's CA (organisation "Replacement server").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrganisationCertificateTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void organisationDataEndsWithTheCertificateListedAndShown() {
        // a registered user: links open only once the registration is done
        EntityConvertersKt.toScheduleInfo(InfrastructureWrapper.createComponent(((MainApplication) RuntimeEnvironment
                .getApplication()).trustCryptoApplication.infrastructure).managers).lifecycleManager.setRegistered(true);
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79001110041");
            Screens.push(activity, ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(activity, ProfileFragment.class);
            Screens.settle(50);
            Screens.row(profile.getProfileView(), CandidateState.ORG_CERT_ENTRY.ordinal()).performClick();

            // The organisation-data screen, with no organisation known: the entrepreneur's data entered by hand.
            Screens.await(() -> organisations(activity) != null, 20);
            AuthorizationOrganizationsStepView organisations = organisations(activity);
            organisations.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            organisations.layout(0, 0, 1080, 4000);
            ((PlainCellHolder) organisations.findViewHolderForAdapterPosition(4)).wrappedView.performClick();
            Screens.settle(20);
            CertificateRequestView form = (CertificateRequestView) Screens.find(activity, CertificateRequestInfoFragment.class).requireView();
            Map<OrganizationField, String> entered = Map.of(OrganizationField.OGRNIP, "304500116000157",
                    OrganizationField.REGION, "77", OrganizationField.CITY, "Москва", OrganizationField.STREET, "Тверская, 1");
            for (FormField field : form.getFields()) {
                if (entered.containsKey(field.type)) field.value = entered.get(field.type);
            }
            form.submit();

            // The issuing that the chain leads on to requests its certificate, then shows the receipt to sign.
            Screens.await(() -> Screens.find(activity, CertificateFragment.class) != null, 20);
            CertificateFragment issuing = Screens.find(activity, CertificateFragment.class);
            Screens.await(() -> String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).contains("ConsumerSubstep"), 30);
            // the receipt's sign button (RevokeCertificateAction 3)
            issuing.getViewModel().certificateCommand(ViewDocuments.INSTANCE);
            Screens.await(() -> String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).startsWith("Ready(successfully=true"), 30);

            Screens.row(profile.getProfileView(), CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(10);
            CertificateListView list = (CertificateListView) Screens.view(
                    Screens.find(activity, ProfileCertificatesFragment.class).requireView(), CertificateListView.class::isInstance);
            List<String> titles = new ArrayList<>();
            Screens.await(() -> listed(list, titles) > 0, 10);
            assertEquals(List.of("Organisation certificate"), titles);

            Screens.tap(list, listed(list, titles));
            CertificateFragment details = Screens.find(activity, CertificateFragment.class);
            Screens.await(() -> details.getViewModel().getWorkflowCertificate().getValue() != null, 20);
            List<String> shown = new ArrayList<>();
            for (CertificateSection section : details.getViewModel().getWorkflowCertificate().getValue()) {
                for (Object field : section.fields) shown.add(String.valueOf(((Ia.f_2) field).k));
            }
            assertTrue(shown.toString(), shown.contains("304500116000157"));
            assertTrue(shown.toString(), shown.contains("Replacement server"));
        }
    }

    private static AuthorizationOrganizationsStepView organisations(MainActivity activity) {
        CertificateRequestFragment request = Screens.find(activity, CertificateRequestFragment.class);
        View shown = request == null ? null : request.surfaceHost().getSurfacedView();
        return shown instanceof AuthorizationOrganizationsStepView ? (AuthorizationOrganizationsStepView) shown : null;
    }

    /** The titles of the certificates the list shows; the adapter position of the last one (0: none). */
    private static int listed(CertificateListView list, List<String> titles) {
        titles.clear();
        int position = 0;
        List<?> shown = list.getCertificates();
        for (int i = 0; shown != null && i < shown.size(); i++) {
            ApplicationItem item = (ApplicationItem) shown.get(i);
            if (item.entity.handle != 0) {
                titles.add(item.entity.title);
                position = i + 1;
            }
        }
        return position;
    }
}
