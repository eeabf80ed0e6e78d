package idpoint.impl_window.window.token_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.document2.ProfileEntity;
import app.list.TokenInspectionFragment;
import app.logout.WarningView;
import app.profile.CandidateState;
import app.profile.ProfileView;
import app.view.SurfaceHost;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;
import inspection.result.InspectionFailure;
import inspection.result.InspectionPassed;
import standin.server.ReplacementServer;

/**
 * The profile's integrity row opens the token inspection in the pocket and stays busy while it
 * runs. The engine inspects the storage token: a user whose registration made one passes it, and the inspection
 * goes on to the application image's checksum and passes with it; with none made, the inspection fails, and the
 * screen leaves its spinner for the warning instead of spinning on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenInspectionTest {

    @Test
    public void integrityRowRunsTheInspectionOfTheStorageToken() throws Exception {
        ReplacementServer.start();
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // A user registered through the app (whose password made the storage token) opens the profile from its icon.
            EsiaRegistrationTest.register(controller);
            List<Object> steps = new ArrayList<>();
            inspect(controller, Screens.profile(controller.get()), steps);
            assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "IDPoint".equals(log.tag)
                    && log.msg.equals("Проверка токена: вычисление контрольной суммы образа приложения")));
            // the screen shows the pass with the checksum, then the inspection finishes
            assertTrue(steps.stream().anyMatch(step -> step instanceof InspectionPassed
                    && ((InspectionPassed) step).bundleHash.length == 32));
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void inspectionWithoutAStorageTokenShowsItsFailure() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), ProfileEntity.INSTANCE);
            ProfileView profile = Screens.find(controller.get(), ProfileFragment.class).getProfileView();
            TokenInspectionViewModel viewModel = inspect(controller, profile, new ArrayList<>());
            assertEquals(InspectionFailure.INSTANCE, viewModel.tokenInspectionStep.getValue());
            TokenInspectionFragment screen = Screens.find(controller.get(), TokenInspectionFragment.class);
            View shown = ((SurfaceHost) screen.getView()).getSurfacedView();
            assertTrue(shown instanceof WarningView);
            assertTrue(((WarningView) shown).getWarning().startsWith("Проверка целостности не пройдена"));
        }
    }

    /** Opens the inspection from the profile's row and lets it run, its steps recorded as the screen gets them. */
    private static TokenInspectionViewModel inspect(ActivityController<MainActivity> controller, ProfileView profile, List<Object> steps) {
        Screens.row(profile, CandidateState.INTEGRITY_ENTRY.ordinal()).performClick();
        Screens.commit(controller.get().getSupportFragmentManager());

        assertTrue(Screens.find(controller.get(), ProfileFragment.class).getSupportViewModel().isTokenInspectionActive());
        TokenInspectionFragment screen = Screens.find(controller.get(), TokenInspectionFragment.class);
        assertNotNull(screen);
        TokenInspectionViewModel viewModel = (TokenInspectionViewModel) screen.viewModel.getValue();
        viewModel.tokenInspectionStep.observeForever(steps::add);
        Screens.settle(50);
        return viewModel;
    }
}
