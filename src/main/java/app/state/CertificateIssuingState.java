/*
 * Immutable holder for the FNS issuing URL and four issuing flags, compared field by field so two
 * answers with the same content count as equal. hashCode mixes the same five fields, which keeps
 * it consistent with equals when states sit in sets or serve as map keys.
 */
package app.state;

import java.util.Objects;

/**
 * Which certificates can be issued for the account: the FNS issuing URL (null when FNS issuing
 * is not available) and whether organisation, qualified, state-employee and TLS certificates can be
 * issued.
 */
public final class CertificateIssuingState {
    public final String fnsUrl;
    public final boolean organizationIssuing;
    public final boolean qualifiedIssuing;
    public final boolean stateEmployeeIssuing;
    public final boolean tlsReissuing;

    public CertificateIssuingState(String fnsUrl, boolean organizationIssuing, boolean qualifiedIssuing, boolean stateEmployeeIssuing, boolean tlsReissuing) {
        this.fnsUrl = fnsUrl;
        this.organizationIssuing = organizationIssuing;
        this.qualifiedIssuing = qualifiedIssuing;
        this.stateEmployeeIssuing = stateEmployeeIssuing;
        this.tlsReissuing = tlsReissuing;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CertificateIssuingState)) {
            return false;
        }
        CertificateIssuingState that = (CertificateIssuingState) other;
        // Objects.equals lets a null fnsUrl match another null, so two states with no FNS issuing
        // and the same four flags are equal.
        return Objects.equals(fnsUrl, that.fnsUrl)
                && organizationIssuing == that.organizationIssuing
                && qualifiedIssuing == that.qualifiedIssuing
                && stateEmployeeIssuing == that.stateEmployeeIssuing
                && tlsReissuing == that.tlsReissuing;
    }

    // The names under which app.session5.ResultDispatcher (tag 6) reads the five values.

    public String getPrimaryValue() {
        return fnsUrl;
    }

    /**
     * The getters follow constructor argument order, so the second value is organisation issuing
     * and the third is qualified issuing.
     */
    public boolean getSecondaryValue() {
        return organizationIssuing;
    }

    public boolean getThirdValue() {
        return qualifiedIssuing;
    }

    public boolean getFourthValue() {
        return stateEmployeeIssuing;
    }

    public boolean getFifthValue() {
        return tlsReissuing;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the booleans and hashes them in declaration order. A field added to
        // equals must be added here too.
        return Objects.hash(fnsUrl, organizationIssuing, qualifiedIssuing, stateEmployeeIssuing, tlsReissuing);
    }

    @Override
    public String toString() {
        // A missing FNS URL prints as "null".
        return "CertificateIssuingState(" + "fnsUrl=" + fnsUrl + ", " + "organizationIssuing=" + organizationIssuing + ", " + "qualifiedIssuing=" + qualifiedIssuing + ", " + "stateEmployeeIssuing=" + stateEmployeeIssuing + ", " + "tlsReissuing=" + tlsReissuing + ")";
    }
}
