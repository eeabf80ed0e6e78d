package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.checkout.CardStorage;
import app.onboarding.BootstrapFragment;
import app.pager.PagerView;
import app.signing.ui.RegistrationView;
import onboarding.OnboardingBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first start's onboarding as a user meets it: the arrow moves to the next page, and the
 * page's button leaves the onboarding for the welcome screen, recording that it was shown.
 * Launched as StartTest launches the app (native engine instrumented, native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {

    @Test
    public void firstStartOnboardingPagesOnAndItsButtonLeavesItForTheWelcomeScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            PagerView onboarding = find(root, PagerView.class);
            assertNotNull(onboarding);
            assertEquals(4, onboarding.getPages().size());
            assertEquals(Integer.valueOf(0), onboarding.getCurrentPage());
            BootstrapFragment fragment = FragmentManager.findFragment(onboarding);
            CardStorage lifecycle = ((OnboardingBootstrap) fragment.getBootstrapViewModel().entryState)
                    .delegate.lifecycleForwarder.lifecycleManager;
            assertFalse(lifecycle.isOnboardingShown());

            onboarding.indicatorView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Integer.valueOf(1), onboarding.getCurrentPage());
            assertEquals(Integer.valueOf(1), onboarding.getPageModel().page);

            onboarding.dots.get(1).content.buttonView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(find(root, PagerView.class));
            assertNotNull(find(root, RegistrationView.class));
            assertTrue(lifecycle.isOnboardingShown());
        }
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
