package command;

import android.view.View;

/** An action performed on a view, such as an accessibility action. */
public interface StateCallback {
    /** Performs the action on the view; true if it was handled. */
    boolean execute(View view);
}
