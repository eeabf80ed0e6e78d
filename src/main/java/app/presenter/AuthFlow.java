package app.presenter;

import androidx.fragment.app.FragmentManager;

/**
 * Listens to the back stack of a {@link NavigationFragment}'s children: whenever a screen is
 * pushed or popped, the navigation bar is brought in line with the screen now on top.
 */
public final class AuthFlow implements FragmentManager.OnBackStackChangedListener {
    public final NavigationFragment fragment;

    public AuthFlow(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        this.fragment.updateNavigationBar();
    }
}
