package idpoint.domain_usecase.usecase.document_form;

/**
 * The step that creating the document flow from the form has reached; the form shows it.
 */
public interface DocumentFormCreatingStep {
}
