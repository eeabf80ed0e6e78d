/*
 * Immutable ContractorState that wraps a list of contractors. Equality, hash and text form all
 * come from that list alone.
 */
package contractor.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AvailableContractors implements ContractorState {

    public final List availableContractors;

    public AvailableContractors(List availableContractors) {
        super();
        this.availableContractors = availableContractors;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AvailableContractors) {
            // Intrinsics.areEqual counts two null lists as equal and otherwise defers to
            // List.equals, so the order of elements matters as much as the elements themselves.
            if (Intrinsics.areEqual(availableContractors, ((AvailableContractors) other).availableContractors)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return availableContractors.hashCode();
    }

    @Override
    public final String toString() {
        return "AvailableContractors(availableContractors=" + availableContractors + ")";
    }
}
