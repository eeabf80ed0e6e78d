/* Stand-in for androidx.core's hidden per-root tracker of unhandled key events (a ViewCompat internal under a short name). */
package Q;

import android.util.SparseArray;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Kept in a root view's tag: which view took each key code, and the last event seen. */
public final class J_2 {
    /** Views that track unhandled key events, shared by all roots. */
    public static final ArrayList<WeakReference<Object>> d = new ArrayList<>();

    public Object a;
    public SparseArray<WeakReference<Object>> b;
    public WeakReference<Object> c;
}
