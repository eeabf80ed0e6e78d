package widget;

import android.os.Build;

/**
 * Platform defaults for the drop-down fields: {@link #enabled} tells whether the platform draws
 * the drop-down popup with elevation and its own animations (Lollipop and later).
 */
public final class DropDownDefaults {
    public static final boolean enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private DropDownDefaults() {
    }
}
