/*
 * PublishStatus case that holds a raw List of organizations. Equality, hash and text delegate to
 * the list, and hashCode requires the list to be non-null.
 */
package app.esia.model;

import app.coroutine.Intrinsics;
import java.util.List;

public final class Organizations implements PublishStatus {

    public final List organizations;

    public Organizations(List list) {
        this.organizations = list;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Organizations) {
            return Intrinsics.areEqual(this.organizations, ((Organizations) obj).organizations);
        }
        return false;
    }

    public final int hashCode() {
        return this.organizations.hashCode();
    }

    public final String toString() {
        return "Organizations(organizations=" + this.organizations + ")";
    }
}
