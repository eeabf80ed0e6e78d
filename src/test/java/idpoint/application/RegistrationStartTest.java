package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.signing.ui.RegistrationView;
import authorization.ui.AuthorizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the welcome screen (reached as OnboardingTest reaches it), the continue button ends the
 * bootstrap and starts authorization: the entry screen becomes the authorization screen, which
 * shows its first step over the scene. Launched as StartTest launches the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationStartTest {

    @Test
    public void welcomeScreenShowsItsTextsAndButtonWithinTheScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationView welcome = Screens.welcome(controller.get());
            assertNotNull(welcome);
            // its own side padding stays under the window's insets, so nothing is cut at the edges
            for (int i = 0; i < welcome.getChildCount(); i++) {
                View child = welcome.getChildAt(i);
                assertTrue(child.getLeft() >= 0 && child.getRight() <= welcome.getWidth());
            }
        }
    }

    @Test
    public void welcomeContinueOpensTheAuthorizationScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationView welcome = Screens.welcome(controller.get());
            assertNotNull(welcome);

            welcome.getContinueButton().performClick();
            // past the content box's fade-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            assertEquals("AUTHORIZATION",
                    String.valueOf(application.getTrustCryptoApplication().infrastructure.edoAuthorizationFlow.state));
            AuthorizationFragment authorization = Screens.find(controller.get(), AuthorizationFragment.class);
            assertNotNull(authorization);
            assertTrue(authorization.isAdded());
            assertNotNull(authorization.surfaceHost().getSurfacedView());
            // shown over the scene, not left in a hidden or transparent box
            assertTrue(authorization.getView().isShown());
            for (View view = authorization.getView(); view.getParent() instanceof View; view = (View) view.getParent()) {
                assertEquals(1f, view.getAlpha(), 0f);
            }
        }
    }
}
