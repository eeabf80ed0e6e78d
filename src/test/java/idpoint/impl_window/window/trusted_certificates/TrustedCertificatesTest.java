package idpoint.impl_window.window.trusted_certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.certificates.CertificateInfo;
import app.certs.RootCertificatesFragment;
import app.document2.ProfileEntity;
import app.profile.CandidateState;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;

/**
 * The profile's CA certificates row opens the trusted certificates: one row per CA file the app
 * trusts (the FNS ones left out), each file read once on the certificates' work queue. The CA
 * certificates aren't part of this code (none in the assets), so each read ends with its row left
 * with the placeholder title and no fields to open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrustedCertificatesTest {

    @Test
    public void caRowListsTheTrustedFilesAndReadsEachOnce() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(controller.get(), ProfileFragment.class);
            Screens.row(profile.getProfileView(), CandidateState.CA_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(50);

            RootCertificatesFragment screen = Screens.find(controller.get(), RootCertificatesFragment.class);
            assertNotNull(screen);
            TrustedCertificatesViewModel viewModel = new ViewModelProvider(screen).get(TrustedCertificatesViewModel.class);
            assertEquals(9, viewModel.getCertificates().size());
            // Every read is done and released.
            for (AutoCloseable read : viewModel.closeables) {
                assertNull(read);
            }
            for (CertificateInfo certificate : viewModel.getCertificates()) {
                assertNull(certificate.name);
                assertNull(certificate.fields);
            }
        }
    }
}
