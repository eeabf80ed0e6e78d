package idpoint.impl_window.window.token_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.ProfileEntity;
import app.list.TokenInspectionFragment;
import app.logout.WarningView;
import app.profile.CandidateState;
import app.view.SurfaceHost;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;
import inspection.result.InspectionFailure;

/**
 * The profile's integrity row opens the token inspection in the pocket and stays busy while it
 * runs. The crypto engine is a stand-in here, so the inspection can't be done: the screen leaves
 * its spinner for the warning instead of spinning on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenInspectionTest {

    @Test
    public void integrityRowRunsTheInspectionAndShowsItsOutcome() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(controller.get(), ProfileFragment.class);
            Screens.row(profile.getProfileView(), CandidateState.INTEGRITY_ENTRY.ordinal()).performClick();
            Screens.settle(50);

            assertTrue(profile.getSupportViewModel().isTokenInspectionActive());
            TokenInspectionFragment screen = Screens.find(controller.get(), TokenInspectionFragment.class);
            assertNotNull(screen);
            TokenInspectionViewModel viewModel = (TokenInspectionViewModel) screen.viewModel.getValue();
            assertEquals(InspectionFailure.INSTANCE, viewModel.tokenInspectionStep.getValue());
            View shown = ((SurfaceHost) screen.getView()).getSurfacedView();
            assertTrue(shown instanceof WarningView);
            assertTrue(((WarningView) shown).getWarning().startsWith("Проверка целостности не пройдена"));
        }
    }
}
