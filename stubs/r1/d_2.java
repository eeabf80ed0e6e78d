/* Stand-in for androidx.core's hidden permission checker (ContextCompat internals under a short name). */
package r1;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** Answers whether a permission is granted to the app: 0 (granted) or -1 (denied). */
public final class d_2 {
    public static final d_2 c = new d_2();

    public int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
