package result;

import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility;

/**
 * The document form knows no customer yet: neither its full info nor its main info. One object,
 * {@link #instance}; the form view then shows no customer.
 */
public final class NoResult implements DocumentFormContractorAccessibility {
    public static final NoResult instance = new NoResult();

    private NoResult() {
    }

    @Override
    public String toString() {
        return "NoResult";
    }
}
