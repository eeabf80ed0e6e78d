package app.util5;

import app.presenter.NavigationFragment;

import e0.y_2;

/**
 * Finds the navigation fragment that hosts a fragment.
 */
public final class FragmentHostUtils {
    private FragmentHostUtils() {
    }

    /**
     * Walks up from the fragment through its parents (the fragment itself counts) and returns the
     * first NavigationFragment, or null when there is none.
     */
    public static NavigationFragment findHostFragment(y_2 fragment) {
        for (y_2 current = fragment; current != null; current = current.F_3) {
            if (current instanceof NavigationFragment) {
                return (NavigationFragment) current;
            }
        }
        return null;
    }
}
