/* Stand-in for a Play services library's internal logger under a short name; it logs under its tag. */
package v2;

import android.util.Log;

public final class h {
    public final String tag;

    public h(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
