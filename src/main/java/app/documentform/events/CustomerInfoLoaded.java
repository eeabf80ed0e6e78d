package app.documentform.events;

import app.model2.EdoContractorMainInfo;
import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility;

/**
 * A customer has been chosen; only its main info is known while its full info loads.
 */
public final class CustomerInfoLoaded implements DocumentFormContractorAccessibility {
    public final EdoContractorMainInfo info;

    public CustomerInfoLoaded(EdoContractorMainInfo info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomerInfoLoaded && java.util.Objects.equals(info, ((CustomerInfoLoaded) other).info);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(info);
    }

    @Override
    public String toString() {
        return "CustomerInfoLoaded(info=" + info + ")";
    }
}
