package progress;

import android.content.Context;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The app's spinner: Material's circular progress indicator, which the app's views size in code
 * and start once it is set up.
 */
public class CircularProgress extends CircularProgressIndicator {

    public CircularProgress(Context context) {
        super(context);
    }

    /** Shows the indicator, and with it its animation. */
    public final void start() {
        show();
    }
}
