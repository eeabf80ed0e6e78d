package app.documentform.events;

import idpoint.domain_usecase.usecase.document_form.DocumentFormCreatingStep;

/**
 * How creating the document from the form ended; null where no flow was created.
 */
public abstract class DocumentResult implements DocumentFormCreatingStep {
}
