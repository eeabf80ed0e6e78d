package app.util5;

import app.presenter.NavigationFragment;

import androidx.fragment.app.Fragment;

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
    public static NavigationFragment findHostFragment(Fragment fragment) {
        for (Fragment current = fragment; current != null; current = current.getParentFragment()) {
            if (current instanceof NavigationFragment) {
                return (NavigationFragment) current;
            }
        }
        return null;
    }
}
