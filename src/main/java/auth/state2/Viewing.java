/*
 * Authentication kind listing the guides to view, stored as a raw List.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class Viewing implements AuthenticationKind {

    public final List guides;

    public Viewing(List guides) {
        this.guides = guides;
    }

    public boolean equals(Object other) {
        if (!(other instanceof Viewing)) {
            return false;
        } else {
            List otherGuides = ((Viewing) other).guides;
            // List equality compares elements in order, so the same guides in another order do not
            // match.
            return Intrinsics.areEqual(this.guides, otherGuides);
        }
    }

    public int hashCode() {
        // Requires a non-null list; the hash follows the list's element hashes in order.
        return this.guides.hashCode();
    }

    public String toString() {
        return "Viewing(guides=" + this.guides + ")";
    }
}
