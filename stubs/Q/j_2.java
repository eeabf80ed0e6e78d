/* Stand-in for androidx.core's hidden key event receiver (KeyEventDispatcher's component under a short name). */
package Q;

import android.view.KeyEvent;

/** Something that takes a key event before the window's default dispatch. */
public interface j_2 {
    /** Whether the event was handled. */
    boolean b(KeyEvent event);
}
