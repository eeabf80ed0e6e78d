package idpoint.impl_window.window.token_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.crypto4.CryptoControllerWrapper;
import app.document2.ProfileEntity;
import app.list.TokenInspectionFragment;
import app.logout.WarningView;
import app.profile.CandidateState;
import app.view.SurfaceHost;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;
import inspection.result.InspectionFailure;
import inspection.result.InspectionStarted;

/**
 * The profile's integrity row opens the token inspection in the pocket and stays busy while it
 * runs. The engine inspects the storage token: a user who made one passes it, and the inspection
 * goes on to the application image's checksum; with none made, the inspection fails, and the
 * screen leaves its spinner for the warning instead of spinning on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenInspectionTest {

    @Test
    public void integrityRowRunsTheInspectionOfTheStorageToken() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            ((CryptoControllerWrapper) application.trustCryptoApplication.infrastructure.cryptoEngine.resource)
                    .createStorageToken("1234");
            TokenInspectionViewModel viewModel = inspect(controller);
            assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "IDPoint".equals(log.tag)
                    && log.msg.equals("Проверка токена: регламентная проверка токена выполнена")));
            assertTrue(viewModel.tokenInspectionStep.getValue() instanceof InspectionStarted);
        }
    }

    @Test
    public void inspectionWithoutAStorageTokenShowsItsFailure() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            TokenInspectionViewModel viewModel = inspect(controller);
            assertEquals(InspectionFailure.INSTANCE, viewModel.tokenInspectionStep.getValue());
            TokenInspectionFragment screen = Screens.find(controller.get(), TokenInspectionFragment.class);
            View shown = ((SurfaceHost) screen.getView()).getSurfacedView();
            assertTrue(shown instanceof WarningView);
            assertTrue(((WarningView) shown).getWarning().startsWith("Проверка целостности не пройдена"));
        }
    }

    private static TokenInspectionViewModel inspect(ActivityController<MainActivity> controller) {
        Screens.push(controller.get(), ProfileEntity.INSTANCE);
        ProfileFragment profile = Screens.find(controller.get(), ProfileFragment.class);
        Screens.row(profile.getProfileView(), CandidateState.INTEGRITY_ENTRY.ordinal()).performClick();
        Screens.settle(50);

        assertTrue(profile.getSupportViewModel().isTokenInspectionActive());
        TokenInspectionFragment screen = Screens.find(controller.get(), TokenInspectionFragment.class);
        assertNotNull(screen);
        return (TokenInspectionViewModel) screen.viewModel.getValue();
    }
}
