/* Stand-in for Firebase's library-version extractor (reads a version string from the context), which the code names by a short name. */
package d;

import android.content.Context;

public interface b_2 {
    String c(Context context);
}
