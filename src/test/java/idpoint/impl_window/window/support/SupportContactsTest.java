package idpoint.impl_window.window.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.NavigationFragment;
import app.startup.AppConfig;
import app.support.SupportHelpers;
import app.window.SupportView;
import app.window.TitledActionView;
import idpoint.application.MainActivity;

/**
 * The support screen, opened the way the app's screens open it, lists the contacts that
 * MainApplication read from AppConfig.SUPPORT_CONTACT, and a tap on a contact's button views its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportContactsTest {

    @Test
    public void configuredContactsAreListedAndOpenTheirLinks() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            assertNotNull(screen);
            SupportHelpers.showSupportFragment(screen.requireView());
            shadowOf(Looper.getMainLooper()).idle();

            SupportFragment support = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment instanceof SupportFragment) {
                    support = (SupportFragment) fragment;
                }
            }
            assertNotNull(support);
            SupportView view = (SupportView) support.requireView();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);

            List<TitledActionView> rows = new ArrayList<>();
            collectRows(view, rows);
            // AppConfig: a web site titled "Help", then an email without a title.
            assertEquals(AppConfig.SUPPORT_CONTACT.size(), rows.size());
            assertEquals("Веб-сайт", rows.get(0).getTitle().toString());
            assertEquals("Help", rows.get(0).getButtonTitle());
            assertEquals("Служба поддержки", rows.get(1).getTitle().toString());
            assertEquals("написать", rows.get(1).getButtonTitle());

            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).button.performClick();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(started);
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                Map<String, String> entry = AppConfig.SUPPORT_CONTACT.get(i);
                assertEquals(Uri.parse(entry.get("link")), started.getData());
            }
            // The screen opens a contact by its link alone, so the link carries the scheme that
            // picks the app: a page's https, a mail's mailto (a bare address resolves to nothing).
            rows.get(1).button.performClick();
            assertEquals("mailto",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
        }
    }

    @Test
    public void eachContactsButtonSitsBelowItsDescription() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    SupportHelpers.showSupportFragment(fragment.requireView());
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<TitledActionView> rows = new ArrayList<>();
            collectRows(activity.getWindow().getDecorView(), rows);
            assertEquals(AppConfig.SUPPORT_CONTACT.size(), rows.size());
            for (TitledActionView row : rows) {
                // the button doesn't cover the description's last line
                assertTrue(row.button.getTop() >= row.title.getBottom());
                assertTrue(row.button.getBottom() <= row.getHeight());
            }
        }
    }

    private static void collectRows(View view, List<TitledActionView> rows) {
        if (view instanceof TitledActionView) {
            rows.add((TitledActionView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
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
