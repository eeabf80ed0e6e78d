package idpoint.impl_window.window.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.callback2.ApplicationItem;
import app.certificatelist.CertificateListView;
import app.document2.ProfileEntity;
import app.form2.ItemView;
import app.observer.UnionListFragment;
import app.presenter.NavigationFragment;
import app.profile.CandidateState;
import app.profile.ProfileView;
import app.signing.CertificateFragment;
import documents.DocumentsSigningView;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * The profile shows what the server offers the signed-in user; its "Мои сертификаты" row, tapped as the user does, opens the certificates list on its
 * view model (built by the app's factory), which starts loading the certificates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileCertificatesTest {

    @Test
    public void qualifiedCertificateRowIssuesACertificateListedInMyCertificates() throws Exception {
        ReplacementServer.start();
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            NavigationFragment services = Screens.find(activity, SceneFragment.class).getFirstNavigationFragment();
            ProfileView view = Screens.profile(activity);

            // An identified user with an issued certificate may ask for a qualified and an organisation certificate.
            Screens.await(() -> view.getQualifiedCertificateIssuingAvailable() && view.getOrganizationCertificateIssuingAvailable(), 20);
            assertTrue(view.getQualifiedCertificateIssuingAvailable());
            assertTrue(view.getOrganizationCertificateIssuingAvailable());

            issueQualified(activity, view);

            // The issuing's task opened over the services: back to them, the profile's "Мои сертификаты" lists the certificate.
            for (int i = 0; i < 3 && !(services.currentFragment() instanceof UnionListFragment); i++) {
                activity.getOnBackPressedDispatcher().onBackPressed();
                Screens.settle(20);
            }
            ProfileView again = Screens.profile(activity);
            Screens.row(again, CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(10);
            CertificateListView list = (CertificateListView) Screens.view(
                    Screens.find(activity, ProfileCertificatesFragment.class).requireView(), CertificateListView.class::isInstance);
            List<String> titles = new ArrayList<>();
            Screens.await(() -> listed(list, titles), 10);
            assertEquals(List.of("Certificate issuing"), titles);
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void certificatesRowOpensTheCertificatesList() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(activity, ProfileFragment.class);

            Screens.row(profile.getProfileView(), CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(10);

            ProfileCertificatesFragment certificates = Screens.find(activity, ProfileCertificatesFragment.class);
            assertNotNull(certificates);
            assertTrue(certificates.getView().isShown());
            assertNotNull(certificates.getCertificateListViewModel().listState.getValue());
        }
    }

    /** A user registered through the app taps the profile's icon on the services' bar: the profile opens over them. */
    @Test
    public void profileIconOnTheServicesOpensTheProfile() throws Exception {
        ReplacementServer.start();
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            EsiaRegistrationTest.register(controller);
            NavigationFragment services = Screens.find(controller.get(), SceneFragment.class).getFirstNavigationFragment();
            Screens.profile(controller.get());
            assertTrue(services.currentFragment() instanceof ProfileFragment);
            assertTrue(services.getChildFragmentManager().findFragmentByTag("0") instanceof UnionListFragment);
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The profile's link opens the profile over the services, and it stays when the services report the scene again. */
    @Test
    public void profileLinkOpensTheProfileOverTheServicesAndItStays() throws Exception {
        ReplacementServer.start();
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            EsiaRegistrationTest.register(controller);
            NavigationFragment services = Screens.find(controller.get(), SceneFragment.class).getFirstNavigationFragment();
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("goskey://?action=profile")));
            Screens.await(() -> services.currentFragment() instanceof ProfileFragment, 20);
            Screens.settle(50);
            assertTrue(services.currentFragment() instanceof ProfileFragment);
            assertTrue(services.getChildFragmentManager().findFragmentByTag("0") instanceof UnionListFragment);
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The profile's qualified certificate row starts the issuing on the server, whose workflow sends its PKCS#10 request
     * and shows the receipt; its box ticked, "Подписать" signs it and the certificate is received.
     */
    public static void issueQualified(MainActivity activity, ProfileView view) {
        Screens.row(view, CandidateState.QUAL_CERT_ENTRY.ordinal()).performClick();
        Screens.await(() -> Screens.find(activity, CertificateFragment.class) != null
                && Screens.find(activity, CertificateFragment.class).getSurfaceView().getSurfacedView() instanceof DocumentsSigningView, 30);
        CertificateFragment issuing = Screens.find(activity, CertificateFragment.class);
        DocumentsSigningView receipt = (DocumentsSigningView) issuing.getSurfaceView().getSurfacedView();
        Screens.view(receipt, CheckBox.class::isInstance).performClick();
        receipt.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        receipt.layout(0, 0, 1080, 20000);
        ((ItemView) Screens.view(receipt, v -> v instanceof ItemView && Screens.text(v, "Подписать") != null)).contentView.performClick();
        Screens.await(() -> String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).startsWith("Ready(successfully=true"), 30);
        assertTrue(String.valueOf(issuing.getViewModel().getCertificateStep().getValue()).startsWith("Ready(successfully=true"));
    }

    /** Whether the list shows certificates; their titles. */
    private static boolean listed(CertificateListView list, List<String> titles) {
        titles.clear();
        List<?> shown = list.getCertificates();
        for (int i = 0; shown != null && i < shown.size(); i++) {
            ApplicationItem item = (ApplicationItem) shown.get(i);
            if (item.entity.handle != 0) titles.add(item.entity.title);
        }
        return !titles.isEmpty();
    }
}
