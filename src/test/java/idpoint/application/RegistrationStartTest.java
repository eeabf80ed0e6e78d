package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pager.PagerView;
import app.signing.ui.RegistrationView;
import authorization.ui.AuthorizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the welcome screen (reached as OnboardingTest reaches it), the continue button ends the
 * bootstrap and starts authorization: the entry screen becomes the authorization screen, which
 * shows its first step over the scene. Launched as StartTest launches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationStartTest {

    @Test
    public void welcomeContinueOpensTheAuthorizationScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            PagerView onboarding = find(root, PagerView.class);
            onboarding.indicatorView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            onboarding.dots.get(1).content.buttonView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RegistrationView welcome = find(root, RegistrationView.class);
            assertNotNull(welcome);

            welcome.getContinueButton().performClick();
            // past the content box's fade-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            assertEquals("AUTHORIZATION",
                    String.valueOf(application.getTrustCryptoApplication().infrastructure.edoAuthorizationFlow.state));
            AuthorizationFragment authorization = findFragment(controller.get().getSupportFragmentManager());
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

    private static AuthorizationFragment findFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AuthorizationFragment) {
                return (AuthorizationFragment) fragment;
            }
            AuthorizationFragment found = findFragment(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
