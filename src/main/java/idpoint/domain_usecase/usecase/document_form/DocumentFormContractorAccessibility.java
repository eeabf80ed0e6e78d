package idpoint.domain_usecase.usecase.document_form;

/**
 * What the document form knows of the customer (the contractor the document goes to): nothing
 * yet, its main info only, or its full info once loaded.
 */
public interface DocumentFormContractorAccessibility {
}
