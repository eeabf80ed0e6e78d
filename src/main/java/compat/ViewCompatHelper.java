package compat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** View features that differ between Android versions, through AndroidX's ViewCompat. */
public final class ViewCompatHelper {

    private ViewCompatHelper() {
    }

    /** Lets listener take the window insets the view receives; null removes it. */
    public static void setListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /** The view's elevation, in pixels. */
    public static float getElevation(View view) {
        return ViewCompat.getElevation(view);
    }
}
