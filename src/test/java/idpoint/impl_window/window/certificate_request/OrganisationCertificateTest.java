package idpoint.impl_window.window.certificate_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.OrganizationField;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.authorization.certificate.AuthorizationOrganizationsStepView;
import app.callback2.ApplicationItem;
import app.certificate.request.CertificateRequestView;
import app.certificatelist.CertificateListView;
import app.document2.CertificateSection;
import app.form2.ItemView;
import app.observer.UnionListFragment;
import app.picker.PlainCellHolder;
import app.presenter.NavigationFragment;
import app.profile.CandidateState;
import app.profile.ProfileView;
import app.signing.CertificateFragment;
import app.selection.RegionItem;
import app.util5.TiffIoUtils;
import certificate.handler.CertificateRequestFragment;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;
import idpoint.impl_window.window.profile.ProfileCertificatesTest;
import standin.server.ReplacementServer;

/**
 * An organisation certificate asked for from the profile, as a registered user does: the issuing starts on the
 * server, its link opens the organisation-data workflow, an entrepreneur's or a legal entity's data entered by hand
 * goes to the server, and the chain leads on to the issuing, which sends its PKCS#10 request; the replacement's CA
 * issues the certificate and the user receives it by signing its receipt. The profile's certificates list then shows
 * it, and its row opens its details: the entrepreneur's OGRNIP, or the legal entity's name and OGRN, issued by the
 * replacement's CA (organisation "Replacement server").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrganisationCertificateTest {

    /** An entrepreneur's data as the user types it: the OGRNIP. */
    private static final Map<OrganizationField, String> ENTREPRENEUR = Map.of(OrganizationField.OGRNIP, "304500116000157");

    /** A legal entity's: its name, OGRN and ИНН ЮЛ. */
    private static final Map<OrganizationField, String> LEGAL_ENTITY = Map.of(
            OrganizationField.NAME, "ООО Ромашка", OrganizationField.OGRN, "1027700132195", OrganizationField.INNLE, "7707083893");

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void organisationDataEndsWithTheCertificateListedAndShown() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A user registered through the app opens the profile from its icon, and its organisation certificate row.
            EsiaRegistrationTest.register(controller);
            issue(activity, Screens.profile(activity), ENTREPRENEUR);
            List<String> titles = new ArrayList<>();
            CertificateListView list = certificates(activity, titles);
            assertEquals(List.of("Organisation certificate"), titles);

            List<String> shown = page(activity, list, titles);
            assertTrue(shown.toString(), shown.contains("304500116000157"));
            assertTrue(shown.toString(), shown.contains("Replacement server"));
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * From the app's start, the УКЭП ФЛ issued first: one tap on the organisation certificate's row then opens the
     * organisation form, not the qualified issuing's page, and its certificate is issued for a legal entity; both are
     * listed, and the organisation's page shows the name and OGRN typed.
     */
    @Test
    public void organisationCertificateAfterTheQualifiedOneIsIssuedToo() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            ProfileView profile = Screens.profile(activity);
            Screens.await(profile::getQualifiedCertificateIssuingAvailable, 20);
            ProfileCertificatesTest.issueQualified(activity, profile);
            issue(activity, services(activity), LEGAL_ENTITY);
            List<String> titles = new ArrayList<>();
            CertificateListView list = certificates(activity, titles);
            assertEquals(List.of("Certificate issuing", "Organisation certificate"), titles);

            List<String> shown = page(activity, list, titles);
            assertTrue(shown.toString(), shown.containsAll(List.of("ООО Ромашка", "1027700132195")));
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The profile's organisation certificate row: the organisation-data screen, with no organisation known, takes a
     * legal entity's data (an OGRN typed) or an entrepreneur's entered by hand; the chain leads on to the issuing,
     * whose receipt is signed.
     */
    private static void issue(MainActivity activity, ProfileView profile, Map<OrganizationField, String> typed) {
        Screens.await(profile::getOrganizationCertificateIssuingAvailable, 20);
        Screens.row(profile, CandidateState.ORG_CERT_ENTRY.ordinal()).performClick();

        // The organisation-data screen, with no organisation known: the legal entity's row (3) or the entrepreneur's
        // (4), its data entered by hand.
        Screens.await(() -> organisations(activity) != null, 20);
        AuthorizationOrganizationsStepView organisations = organisations(activity);
        Screens.laidOut(organisations);
        ((PlainCellHolder) organisations.findViewHolderForAdapterPosition(typed.containsKey(OrganizationField.OGRN) ? 3 : 4)).wrappedView.performClick();
        Screens.settle(20);
        CertificateRequestView form = (CertificateRequestView) Screens.find(activity, CertificateRequestInfoFragment.class).requireView();
        typed.forEach((field, text) -> type(form, field, text));
        type(form, OrganizationField.CITY, "Москва");
        type(form, OrganizationField.STREET, "Тверская, 1");
        // The region row opens the regions' list; Moscow's row tapped, the user goes back to the form.
        row(form, TiffIoUtils.getFieldLabel(OrganizationField.REGION)).performClick();
        Screens.settle(10);
        Screens.tap((RecyclerView) Screens.find(activity, RegionPickerFragment.class).requireView(), RegionItem.MOSCOW.ordinal());
        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.settle(10);
        button(form, "Подтвердить данные").contentView.performClick();

        // The issuing that the chain leads on to requests its certificate, then shows the receipt to sign: the
        // agreement ticked, "Подписать".
        Screens.await(() -> Screens.find(activity, CertificateFragment.class) != null, 20);
        CertificateFragment issuing = Screens.find(activity, CertificateFragment.class);
        Screens.await(() -> String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).contains("ConsumerSubstep"), 30);
        Screens.settle(10);
        CheckBox agreement = (CheckBox) Screens.view(Screens.laidOut(issuing.requireView()), CheckBox.class::isInstance);
        if (!agreement.isChecked()) agreement.performClick();
        button(issuing.requireView(), "Подписать").contentView.performClick();
        Screens.await(() -> String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).startsWith("Ready(successfully=true"), 30);
        assertTrue(String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).startsWith("Ready(successfully=true"));
    }

    /** Back to the services, the profile opened from its icon again. */
    private static ProfileView services(MainActivity activity) {
        NavigationFragment panel = Screens.find(activity, SceneFragment.class).getFirstNavigationFragment();
        for (int i = 0; i < 5 && !(panel.currentFragment() instanceof UnionListFragment); i++) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            Screens.settle(10);
        }
        return Screens.profile(activity);
    }

    /** The profile's certificates row: the list, once it shows certificates, and their titles. */
    private static CertificateListView certificates(MainActivity activity, List<String> titles) {
        Screens.row(services(activity), CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
        Screens.settle(10);
        CertificateListView list = (CertificateListView) Screens.view(
                Screens.find(activity, ProfileCertificatesFragment.class).requireView(), CertificateListView.class::isInstance);
        Screens.await(() -> listed(list, titles) > 0, 10);
        return list;
    }

    /** The page of the certificate the list shows last, opened by tapping its row: the values its sections show. */
    private static List<String> page(MainActivity activity, CertificateListView list, List<String> titles) {
        Screens.tap(list, listed(list, titles));
        CertificateFragment details = Screens.find(activity, CertificateFragment.class);
        Screens.await(() -> details.getViewModel().getWorkflowCertificate().getValue() != null, 20);
        List<String> shown = new ArrayList<>();
        for (CertificateSection section : details.getViewModel().getWorkflowCertificate().getValue()) {
            for (Object field : section.fields) shown.add(String.valueOf(((Ia.f_2) field).k));
        }
        return shown;
    }

    /** Types the text into the form's field of the type, as the user does. */
    private static void type(CertificateRequestView form, OrganizationField field, String text) {
        ((EditText) Screens.view(row(form, TiffIoUtils.getFieldLabel(field)), EditText.class::isInstance)).setText(text);
    }

    /** The form's row that shows the text, laid out as it is shown. */
    private static View row(CertificateRequestView form, String text) {
        Screens.laidOut(form);
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            if (Screens.text(row, text) != null) return row;
        }
        return null;
    }

    /** The button that shows the text, laid out as it is shown. */
    private static ItemView button(View root, String text) {
        return (ItemView) Screens.view(Screens.laidOut(root), view -> view instanceof ItemView && Screens.text(view, text) != null);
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
