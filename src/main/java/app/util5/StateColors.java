package app.util5;

import android.view.View;

import app.selection.YesNo;

/**
 * Text colours that follow a view's state: the brand colour normally, the selected background
 * colour while pressed, and a half-transparent neutral colour while disabled.
 */
public final class StateColors {
    private StateColors() {
    }

    public static int textColorFor(View view) {
        return ImageCertUtil.getViewColor(view, YesNo.YES);
    }
}
