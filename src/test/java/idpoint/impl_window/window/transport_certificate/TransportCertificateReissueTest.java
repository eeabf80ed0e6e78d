package idpoint.impl_window.window.transport_certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Certificate2;
import android.os.Bundle;
import android.view.View;

import java.io.InputStream;
import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.auth.flow.AuthFlowPresenter;
import app.bravario.BravaRioFragment;
import app.certificatelist.CertificateListView;
import app.core.AppEnvironment;
import app.profile.CandidateState;
import app.step.SupportStep;
import app.request3.CredentialStorage;
import app.session5.SessionState;
import app.task.status.RegistrationFragment2;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;
import idpoint.impl_window.window.external.ExternalViewModel;
import standin.server.ReplacementServer;
import state.ExternalActivity;

/**
 * The TLS certificate's reissue, as a registered user starts it from the profile's certificates list ("Продлить
 * сертификаты"): the server starts the reissue workflow, its link opens the transport certificate screen, which
 * fetches the request data, makes a new key and its request signed with the key of the TLS certificate in use and
 * sends it (tls/pkcs7); the replacement's CA issues the new certificate, which the screen receives, verifies and
 * registers, and the workflow completes. The new certificate, for the new key and issued by the replacement's CA,
 * is then the one in use: the TLS certificate that the app's channels present, the identification certificate, and
 * the consumer's certificate that the server keeps; and after the next start too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransportCertificateReissueTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void reissuedCertificateIsInUse() throws Exception {
        Screens.foreground();
        Certificate2 inUse;
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A user registered through the app opens the profile from its icon, and its certificates row.
            String phone = EsiaRegistrationTest.register(controller);
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            CredentialStorage storage = new CredentialStorage(environment.credentialManager);
            Certificate2 old = storage.getTlsCertificate();
            Screens.row(Screens.profile(activity), CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(20);
            CertificateListView list = (CertificateListView) Screens.view(
                    Screens.find(activity, ProfileCertificatesFragment.class).requireView(), CertificateListView.class::isInstance);
            Screens.await(list::getCertificatesReissuingAvailable, 10);
            // the reissue screen as it opens: once complete, its ready page goes on to the group after a while
            BravaRioFragment[] opened = new BravaRioFragment[1];
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                    if (fragment instanceof BravaRioFragment) opened[0] = (BravaRioFragment) fragment;
                }
            }, true);
            Screens.tap(list, list.getCertificates().size() + 2);

            Screens.await(() -> opened[0] != null, 20);
            BravaRioFragment reissue = opened[0];
            Screens.await(() -> reissue.getViewModel().getBravaRioStep().getValue() instanceof SupportStep, 60);
            assertTrue(((SupportStep) reissue.getViewModel().getBravaRioStep().getValue()).complete);

            inUse = storage.getTlsCertificate();
            assertNotEquals(old.keysLabel, inUse.keysLabel);
            assertFalse(java.util.Arrays.equals(old.certificate, inUse.certificate));
            X509CertificateHolder issued = new X509CertificateHolder(inUse.certificate);
            X509CertificateHolder oldCertificate = new X509CertificateHolder(old.certificate);
            assertNotEquals(oldCertificate.getSubjectPublicKeyInfo(), issued.getSubjectPublicKeyInfo());
            X509CertificateHolder ca;
            try (InputStream in = activity.getAssets().open("CA/replacement-gost-ca.cer")) {
                ca = new X509CertificateHolder(in.readAllBytes());
            }
            assertTrue(issued.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider()).build(ca)));
            assertArrayEquals(inUse.certificate, ((Certificate2) environment.identificationHolder.target).certificate);
            // the server takes it as the consumer's own too (identification/cert, signature checks)
            assertArrayEquals(inUse.certificate, ReplacementServer.certificate(phone));
        }
        // The next start, a new process: the token, closed with it, opens with the password the user registered with, and
        // the identification finds the active TLS certificate, the new one, whose key the app's channels present: a task's
        // data loads.
        Screens.elapse(1, Duration.ofSeconds(1));
        Screens.nextProcess();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            Screens.await(() -> Screens.passwordPrompt(activity) != null, 30);
            Screens.enterPassword(Screens.passwordPrompt(activity), "Secret-pass-1");
            AuthFlowPresenter session = environment.edoAuthorizationFlow;
            Screens.await(() -> session.state == SessionState.REGULAR, 30);
            assertEquals(SessionState.REGULAR, session.state);
            assertArrayEquals(inUse.certificate, ((Certificate2) environment.identificationHolder.target).certificate);
            Screens.openTask(activity, "City bank", "Insurance registration");
            ExternalViewModel external = Screens.find(activity, RegistrationFragment2.class).getViewModel();
            Screens.await(() -> external.getExternalStep().getValue() instanceof ExternalActivity, 30);
            assertEquals("https://insurance.example/apply", ((ExternalActivity) external.getExternalStep().getValue()).activity.link);
        }
    }
}
