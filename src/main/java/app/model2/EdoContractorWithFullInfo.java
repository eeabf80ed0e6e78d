/*
 * Ties a contractor id to its full info. withFullInfo and copy$default return a new pair that
 * keeps the id and takes the given info, and equals and hashCode cover both fields.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorWithFullInfo {
    public final String contractorId;
    public final EdoContractorFullInfo fullInfo;

    /**
     * Neither argument is checked, yet hashCode dereferences both fields. Both must therefore be
     * non-null before an instance is hashed.
     */
    public EdoContractorWithFullInfo(String contractorId, EdoContractorFullInfo edoContractorFullInfo) {
        this.contractorId = contractorId;
        this.fullInfo = edoContractorFullInfo;
    }

    /** The name the document form gives {@link #copy$default}. */
    public static EdoContractorWithFullInfo withFullInfo(EdoContractorWithFullInfo edoContractorWithFullInfo, EdoContractorFullInfo edoContractorFullInfo) {
        return copy$default(edoContractorWithFullInfo, edoContractorFullInfo);
    }

    public static EdoContractorWithFullInfo copy$default(EdoContractorWithFullInfo edoContractorWithFullInfo, EdoContractorFullInfo edoContractorFullInfo) {
        // Only contractorId is carried over. The replacement info is stored as given, with no null
        // check.
        String contractorId = edoContractorWithFullInfo.contractorId;
        return new EdoContractorWithFullInfo(contractorId, edoContractorFullInfo);
    }

    @Override
    public final String toString() {
        return "EdoContractorWithFullInfo(contractorId=" + this.contractorId + ", fullInfo=" + this.fullInfo + ")";
    }

    @Override
    public final int hashCode() {
        // Equals contractorId.hashCode() × 31 + fullInfo.hashCode(), the usual two-field fold
        // written in the other order.
        return this.fullInfo.hashCode() + (this.contractorId.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoContractorWithFullInfo)) {
            return false;
        }
        EdoContractorWithFullInfo edoContractorWithFullInfo = (EdoContractorWithFullInfo) other;
        // Both fields are compared with the null-safe Intrinsics.areEqual, so two nulls match even
        // though hashCode could not hash them.
        if (!Intrinsics.areEqual(this.contractorId, edoContractorWithFullInfo.contractorId)) {
            return false;
        }
        return Intrinsics.areEqual(this.fullInfo, edoContractorWithFullInfo.fullInfo);
    }
}
