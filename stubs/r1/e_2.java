/* Stand-in for a hidden androidx constant holder: the location permission name. */
package r1;

import android.Manifest;

/** The permission that a location check asks about. */
public final class e_2 {
    public static final String a = Manifest.permission.ACCESS_FINE_LOCATION;
}
