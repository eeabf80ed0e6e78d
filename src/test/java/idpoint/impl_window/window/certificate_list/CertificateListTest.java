package idpoint.impl_window.window.certificate_list;

import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.callback2.ApplicationItem;
import app.document2.ProfileEntity;
import app.profile.CandidateState;
import app.velrilor.CertificateIssuingFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;
import standin.server.ReplacementServer;

/**
 * An organisation certificate asked for from the profile's row: the server starts the organisation's data workflow
 * and the issuing that waits for it, the issuing screen closes, and the profile's certificates list then loads the
 * issuing from the server (workflow/cert).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateListTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void organisationIssuingStartsAndItsCertificateIsListed() {
        // The issuing waits for the app's foreground, as the manifest's startup provider reports it.
        Robolectric.setupContentProvider(InitializationProvider.class, "idpoint.application.androidx-startup");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79001110031");
            Screens.push(activity, ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(activity, ProfileFragment.class);
            Screens.settle(50);
            Screens.row(profile.getProfileView(), CandidateState.ORG_CERT_ENTRY.ordinal()).performClick();
            Screens.await(() -> Screens.find(activity, CertificateIssuingFragment.class) != null, 2);
            Screens.await(() -> Screens.find(activity, CertificateIssuingFragment.class) == null, 10);

            Screens.row(profile.getProfileView(), CandidateState.TRUST_CERTS_ENTRY.ordinal()).performClick();
            Screens.settle(10);
            ProfileCertificatesFragment certificates = Screens.find(activity, ProfileCertificatesFragment.class);
            List<String> titles = new ArrayList<>();
            Screens.await(() -> {
                titles.clear();
                List<?> listed = (List<?>) certificates.getCertificateListViewModel().getCertificates().getValue();
                for (Object item : listed == null ? List.of() : listed) {
                    if (((ApplicationItem) item).entity != null && ((ApplicationItem) item).entity.handle != 0) {
                        titles.add(((ApplicationItem) item).entity.title);
                    }
                }
                return !titles.isEmpty();
            }, 10);
            assertEquals(List.of("Organisation certificate"), titles);
        }
    }
}
