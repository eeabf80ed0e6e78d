package app.compat;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.graphics.Insets2;

/**
 * Window insets as a view receives them. Type masks are those of WindowInsetsCompat.Type, e.g.
 * 519 for system bars with the display cutout and 8 for the IME.
 */
public final class InsetsUtils {
    public final WindowInsetsCompat insets;
    public final Impl impl;

    public InsetsUtils(WindowInsetsCompat insets) {
        this.insets = insets;
        this.impl = new Impl(insets);
    }

    /** Reads the insets of a type mask. */
    public static final class Impl {
        private final WindowInsetsCompat insets;

        Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public Insets2 getInsets(int typeMask) {
            Insets value = insets.getInsets(typeMask);
            return Insets2.of(value.left, value.top, value.right, value.bottom);
        }

        public boolean isVisible(int typeMask) {
            return insets.isVisible(typeMask);
        }
    }
}
