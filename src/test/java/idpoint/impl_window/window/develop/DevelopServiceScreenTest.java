package idpoint.impl_window.window.develop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.checkout.CardStorage;
import app.mapper.ScreenFactory;
import app.onboarding.BootstrapFragment;
import app.pager.PagerView;
import app.picker.GroupedCellHolder;
import app.presenter.NavigationBarView;
import app.presenter.NavigationFragment;
import develop.DevelopView;
import develop.MessageDialog;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import onboarding.OnboardingBootstrap;
import widget.AppIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hidden service screen: holding the navigation bar's app icon for two seconds pushes it onto
 * that navigation, and its "reset onboarding" row makes the onboarding count as not yet shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevelopServiceScreenTest {

    @Test
    public void secretGestureOpensTheServiceScreenWhoseRowResetsTheOnboarding() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            PagerView onboarding = (PagerView) Screens.view(root, PagerView.class::isInstance);
            BootstrapFragment entry = FragmentManager.findFragment(onboarding);
            CardStorage lifecycle = ((OnboardingBootstrap) entry.getBootstrapViewModel().entryState)
                    .delegate.lifecycleForwarder.lifecycleManager;
            onboarding.indicatorView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            onboarding.dots.get(1).content.buttonView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(lifecycle.isOnboardingShown());

            NavigationFragment navigation = ScreenFactory.findRootScene(entry).getListNavigation();
            AppIconView icon = (AppIconView) Screens.view(Screens.view(navigation.requireView(), NavigationBarView.class::isInstance),
                    AppIconView.class::isInstance);
            long down = SystemClock.uptimeMillis();
            icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Thread.sleep(2100);
            icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();

            DevelopFragment service = null;
            for (Fragment fragment : navigation.getChildFragmentManager().getFragments()) {
                if (fragment instanceof DevelopFragment) service = (DevelopFragment) fragment;
            }
            assertNotNull(service);
            DevelopView view = service.getDevelopView();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
            // rows follow a leading separator
            GroupedCellHolder row = (GroupedCellHolder) view.findViewHolderForAdapterPosition(
                    MessageDialog.RESET_ONBOARDING.ordinal() + 1);
            row.itemView.performClick();

            assertFalse(lifecycle.isOnboardingShown());
        }
    }
}
