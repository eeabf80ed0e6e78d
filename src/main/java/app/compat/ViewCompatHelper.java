package app.compat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * Hands a view's window insets to a listener, the same way on every API level.
 */
public final class ViewCompatHelper {

    private ViewCompatHelper() {
    }

    /** The listener receives the view's insets from now on; null removes it. */
    public static void setDelegate(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /** The same as {@link #setDelegate}, under the name Kotlin callers use. */
    public static void attachCallback(View view, OnApplyWindowInsetsListener listener) {
        setDelegate(view, listener);
    }
}
