package app.window2;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The window that owns a decor frame and its receivers: it holds the context that receivers are
 * registered on, sees key events before the view hierarchy, and opens and closes its panels.
 */
public abstract class WindowHost {
    public final Context context;

    public WindowHost(Context context) {
        this.context = context;
    }

    /** Returns true when the host consumed the key event. */
    public abstract boolean handleKeyEvent(KeyEvent keyEvent);

    /** The state of the panel with the given feature id. */
    public abstract Object getPanel(int featureId);

    public abstract void closePanel(Object panel, boolean doCallback);
}
