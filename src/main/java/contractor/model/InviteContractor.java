/*
 * ContractorAction that carries the single EdoAbonent to invite, with value equality so two
 * invites for equal abonents compare and hash the same.
 */
package contractor.model;

import kotlin.jvm.internal.Intrinsics;
import app.model2.EdoAbonent;

public final class InviteContractor implements ContractorAction {

    public final EdoAbonent abonent;

    public InviteContractor(EdoAbonent abonent) {
        super();
        this.abonent = abonent;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof InviteContractor) {
            if (Intrinsics.areEqual(abonent, ((InviteContractor) other).abonent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on the abonent directly, so the abonent must be non-null here even though
        // equals accepts a null one.
        return abonent.hashCode();
    }

    @Override
    public final String toString() {
        return "InviteContractor(abonent=" + abonent + ")";
    }
}
