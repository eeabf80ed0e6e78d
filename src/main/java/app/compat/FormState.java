package app.compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Asks the framework to dispatch window insets to a view again.
 */
public final class FormState {
    private FormState() {
    }

    public static void refresh(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
