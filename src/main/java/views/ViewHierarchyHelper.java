package views;

import android.view.ViewGroup;

/**
 * Stops and resumes layout of a view group and its children while it changes.
 */
public final class ViewHierarchyHelper {
    private ViewHierarchyHelper() {
    }

    /** true suppresses layout requests of the group until it is called again with false. */
    public static void setEnabled(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
