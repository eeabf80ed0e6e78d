package app.theme;

import android.content.Context;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;

/**
 * The theme's colours for Java views: the same as StatusUiUtils.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour of the status (DO is the brand colour) in the current day or night theme. */
    public static int getStatusColor(Context context, DialogAction status) {
        return StatusUiUtils.getStatusColor(context, status);
    }

    public static int colorFor(Context context, DialogAction status) {
        return getStatusColor(context, status);
    }

    public static int getBackgroundColor(Context context, ItemRole role) {
        return StatusUiUtils.getBackgroundColor(context, role);
    }
}
