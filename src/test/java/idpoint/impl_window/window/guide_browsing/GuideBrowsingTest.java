package idpoint.impl_window.window.guide_browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Guide;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.document2.ProfileEntity;
import app.guide.browsing.GuideBrowsingFragment;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.impl_window.window.profile.ProfileFragment;

/**
 * A guide picked on the profile screen opens the guide screen, which asks the server for the
 * guide's document. No server answers here (the crypto engine is a stand-in), so the screen ends
 * its loading with an empty page under the guide's own title instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideBrowsingTest {

    @Test
    public void guideFromTheProfileRequestsItsDocumentAndEndsLoadingWhenRefused() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(ProfileEntity.INSTANCE, false));
            shadowOf(Looper.getMainLooper()).idle();
            ProfileFragment profile = find(activity, ProfileFragment.class);
            profile.getProfileView().getGuidePresentingHandler().invoke(new Guide("g-17", "Как подписать документ", null));

            GuideBrowsingFragment guide = null;
            for (int i = 0; i < 50 && (guide == null || Boolean.TRUE.equals(model(guide).getGuideIsLoading().getValue())); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                guide = find(activity, GuideBrowsingFragment.class);
            }

            assertNotNull(guide);
            assertTrue(guide.isAdded());
            assertEquals("Как подписать документ", guide.getTitle());
            boolean requested = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SecureTransport")) {
                requested |= item.msg.contains("Request begin GET: ") && item.msg.endsWith("/document/g-17");
            }
            assertTrue(requested);
            assertFalse(model(guide).getGuideIsLoading().getValue());
            assertNull(model(guide).getGuideText().getValue());
        }
    }

    /** The screen's own view model (already made by the screen, so the provider hands it back). */
    private static GuideBrowsingViewModel model(GuideBrowsingFragment fragment) {
        return new ViewModelProvider(fragment).get(GuideBrowsingViewModel.class);
    }

    private static <T> T find(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
