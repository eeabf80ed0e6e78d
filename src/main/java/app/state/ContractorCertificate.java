/*
 * Immutable pair of a contractor and its certificate id. equals and hashCode cover both fields, so
 * pairs can be compared or deduplicated by value.
 */
package app.state;

import app.model2.EdoContractorWithFullInfo;
import java.util.Objects;

/**
 * A contractor with its full info and the id of its certificate in use, null when it has none.
 */
public final class ContractorCertificate {
    public final EdoContractorWithFullInfo contractor;
    public final String certificateId;

    public ContractorCertificate(EdoContractorWithFullInfo contractor, String certificateId) {
        this.contractor = contractor;
        this.certificateId = certificateId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContractorCertificate)) {
            return false;
        }
        ContractorCertificate that = (ContractorCertificate) other;
        // Both fields may be null, and Objects.equals treats two nulls as equal. Two entries with
        // no certificate id match when their contractors are equal by the contractor's own equals.
        return Objects.equals(contractor, that.contractor)
                && Objects.equals(certificateId, that.certificateId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contractor, certificateId);
    }

    @Override
    public String toString() {
        return "ContractorCertificate(" + "contractor=" + contractor + ", " + "certificateId=" + certificateId + ")";
    }
}
