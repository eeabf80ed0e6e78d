/* Stand-in for Room's hidden database configuration (a library internal under a short name). */
package p0;

import java.util.Set;

/** The migration settings of one database. */
public class a_2 {
    /** Whether a missing migration is an error. */
    public boolean k;
    /** Whether a downgrade may drop and rebuild the database. */
    public boolean l;
    /** Start versions from which no migration is needed; null when none. */
    public Set<Integer> m;
}
