package idpoint.impl_window.window.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.document2.ProfileEntity;
import app.profile.CandidateState;
import app.profile.ProfileView;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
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
    public void profileShowsTheServicesTheServerOffersTheSignedInUser() {
        ReplacementServer.start();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79005550202");
            Screens.push(activity, ProfileEntity.INSTANCE);
            ProfileView view = Screens.find(activity, ProfileFragment.class).getProfileView();

            // An identified user with an issued certificate may ask for a qualified and an organisation certificate.
            Screens.await(() -> view.getQualifiedCertificateIssuingAvailable() && view.getOrganizationCertificateIssuingAvailable(), 20);
            assertTrue(view.getQualifiedCertificateIssuingAvailable());
            assertTrue(view.getOrganizationCertificateIssuingAvailable());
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
}
