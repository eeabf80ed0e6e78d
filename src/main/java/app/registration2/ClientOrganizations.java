/*
 * Holds a raw ArrayList of organizations as a RegistrationSubstep, comparing and hashing by the
 * list's contents.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import java.util.ArrayList;

public final class ClientOrganizations implements RegistrationSubstep {
    public final ArrayList organizations;

    public ClientOrganizations(ArrayList arrayList) {
        // The list is stored as passed, so later changes to it by the caller change the equality
        // and hash results.
        this.organizations = arrayList;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ClientOrganizations) {
            if (Intrinsics.areEqual(this.organizations, ((ClientOrganizations) obj).organizations)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // The hash depends on element order, so [a, b] and [b, a] hash and compare differently.
        return this.organizations.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendListAndGet(new StringBuilder("ClientOrganizations(organizations="), this.organizations, ")");
    }
}
