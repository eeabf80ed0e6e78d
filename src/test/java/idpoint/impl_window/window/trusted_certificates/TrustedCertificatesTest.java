package idpoint.impl_window.window.trusted_certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.certificates.CertificateFragment;
import app.certificates.CertificateInfo;
import app.certs.RootCertificatesFragment;
import app.document2.ProfileEntity;
import app.profile.CandidateState;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;

/**
 * The profile's CA certificates row opens the trusted certificates: one row per CA file the app
 * trusts (the FNS ones left out), each file read once on the certificates' work queue and shown
 * with its name; a row tapped opens that root's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrustedCertificatesTest {

    @Test
    public void caRowListsTheTrustedRootsAndOpensOnesDetails() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(controller.get(), ProfileFragment.class);
            Screens.row(profile.getProfileView(), CandidateState.CA_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(10);

            RootCertificatesFragment screen = Screens.find(controller.get(), RootCertificatesFragment.class);
            assertNotNull(screen);
            TrustedCertificatesViewModel viewModel = new ViewModelProvider(screen).get(TrustedCertificatesViewModel.class);
            Screens.await(() -> viewModel.getCertificates().stream().allMatch(certificate -> certificate.fields != null), 20);
            List<String> names = new ArrayList<>();
            for (CertificateInfo certificate : viewModel.getCertificates()) names.add(certificate.name);
            assertEquals(9, names.size());
            assertTrue(names.toString(), names.contains("Stand-in MinZifra-RSA-2022"));
            // Every read is done and released.
            for (AutoCloseable read : viewModel.closeables) {
                assertNull(read);
            }

            // The first root's row (row 0 is the leading separator) opens its details.
            Screens.tap((RecyclerView) screen.requireView(), 1);
            CertificateFragment details = Screens.find(controller.get(), CertificateFragment.class);
            assertNotNull(details);
            View shown = details.requireView();
            shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            shown.layout(0, 0, 1080, 20000);
            assertNotNull(Screens.text(shown, names.get(0)));
            assertNotNull(Screens.text(shown, "Replacement server"));
        }
    }
}
