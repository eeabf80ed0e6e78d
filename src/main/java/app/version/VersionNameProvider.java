/*
 * Produces a version name string for the given Android Context.
 */
package app.version;

import android.content.Context;

public interface VersionNameProvider {
    String provideName(Context context);
}
