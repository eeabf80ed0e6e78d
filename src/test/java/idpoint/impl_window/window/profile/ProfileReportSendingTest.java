package idpoint.impl_window.window.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.document2.ProfileEntity;
import app.telderix.TeldeRixFragment;
import app.mapper.ScreenFactory;
import app.picker.GroupedCellHolder;
import app.presenter.NavigationFragment;
import app.profile.CandidateState;
import app.profile.CustomerRow;
import app.profile.ProfileView;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.ui.pocket.PocketLayout;

/**
 * The profile screen's "send a report to support" row, opened and tapped as the user does: the tap
 * marks report sending active (the fragment's flag and the row, which stops taking taps) and shows
 * the report screen in the pocket; closing the pocket hands its result back and frees the row again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileReportSendingTest {

    @Test
    public void reportRowIsBusyWhileSendingAndFreeAfterThePocketCloses() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            assertNotNull(screen);
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(ProfileEntity.INSTANCE, false));
            shadowOf(Looper.getMainLooper()).idle();

            ProfileFragment profile = find(activity, ProfileFragment.class);
            assertNotNull(profile);
            ProfileView view = profile.getProfileView();
            // The report row follows the fixed rows, the guides (none yet) and their separator.
            int row = CandidateState.getEntries().size() + 1 + CustomerRow.FEEDBACK_ENTRY.ordinal();
            View cell = rowView(view, row);
            assertTrue(cell.hasOnClickListeners());

            cell.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(profile.getSupportViewModel().isReportSendingActive());
            assertTrue(view.getReportSendingActive());
            assertFalse(rowView(view, row).hasOnClickListeners());
            assertNotNull(find(activity, TeldeRixFragment.class));

            // The pocket is closed: the report screen answers under the key the profile gave it.
            PocketLayout pocket = (PocketLayout) ScreenFactory.findRootScene(profile).getView();
            pocket.hidePocket(true, false);
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(profile.getSupportViewModel().isReportSendingActive());
            assertFalse(view.getReportSendingActive());
            assertTrue(rowView(view, row).hasOnClickListeners());
        }
    }

    private static View rowView(ProfileView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        GroupedCellHolder holder = (GroupedCellHolder) view.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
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
