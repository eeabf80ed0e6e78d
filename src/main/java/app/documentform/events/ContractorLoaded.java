/*
 * An event of the document form carrying the chosen customer's full info, the stage after
 * CustomerInfoLoaded, which held only the main info.
 */
package app.documentform.events;

import app.model2.EdoContractorFullInfo;
import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility;

/**
 * The full info of the chosen customer has been loaded.
 */
public final class ContractorLoaded implements DocumentFormContractorAccessibility {
    public final EdoContractorFullInfo info;

    public ContractorLoaded(EdoContractorFullInfo info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals makes two events with null info equal, and Objects.hashCode gives them
        // hash 0, so both methods agree.
        return other instanceof ContractorLoaded && java.util.Objects.equals(info, ((ContractorLoaded) other).info);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(info);
    }

    @Override
    public String toString() {
        return "ContractorLoaded(info=" + info + ")";
    }
}
