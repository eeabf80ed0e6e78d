package q2;

import android.view.View;

/**
 * A fade of one view: {@link #d} is the view whose alpha follows the animator that this fade
 * drives (see AnimatorUpdateDispatcher).
 */
public final class h {
    public final View d;

    public h(View view) {
        this.d = view;
    }
}
