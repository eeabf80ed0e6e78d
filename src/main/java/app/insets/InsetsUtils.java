package app.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Reads a view's window insets through WindowInsetsCompat, e.g. whether the keyboard
 * (WindowInsetsCompat.Type.ime(), 8) is shown: wrapInsets(view, insets).impl.isVisible(8).
 */
public final class InsetsUtils {
    private InsetsUtils() {
    }

    /** The insets as WindowInsetsCompat for the view. */
    public static final class Wrapped {
        public final WindowInsetsCompat impl;

        public Wrapped(WindowInsetsCompat impl) {
            this.impl = impl;
        }
    }

    public static Wrapped wrapInsets(View view, WindowInsets insets) {
        return new Wrapped(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }

    public static Wrapped of(View view, WindowInsets insets) {
        return wrapInsets(view, insets);
    }
}
