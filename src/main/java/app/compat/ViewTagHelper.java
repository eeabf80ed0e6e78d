package app.compat;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Installs window insets animation callbacks on views. tags keeps the callback installed on each
 * view while the view lives.
 */
public final class ViewTagHelper {
    public static final WeakHashMap<View, MainInfo> tags = new WeakHashMap<>();

    private ViewTagHelper() {
    }

    public static void setInsetsListener(View view, MainInfo callback) {
        if (callback == null) {
            tags.remove(view);
        } else {
            tags.put(view, callback);
        }
        ViewCompat.setWindowInsetsAnimationCallback(view, callback);
    }
}
