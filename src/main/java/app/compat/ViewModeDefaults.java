package app.compat;

import androidx.core.view.WindowInsetsAnimationCompat;

/**
 * The window insets animation that an insets callback is told about.
 */
public final class ViewModeDefaults {
    public final WindowInsetsAnimationCompat animation;

    public ViewModeDefaults(WindowInsetsAnimationCompat animation) {
        this.animation = animation;
    }
}
