/*
 * Wraps an EdoDocumentFlow as a document result with value semantics. Two instances are equal when
 * their flows are equal, and the hash and text form come from the flow.
 */
package app.document;

import kotlin.jvm.internal.Intrinsics;

import app.model2.EdoDocumentFlow;

public final class FormalizedDocument implements document.DocumentResult {
  public final EdoDocumentFlow documentFlow;

  public FormalizedDocument(EdoDocumentFlow edoDocumentFlow) {
    documentFlow = edoDocumentFlow;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof FormalizedDocument) {
      EdoDocumentFlow otherDocuments = ((FormalizedDocument) other).documentFlow;
      return Intrinsics.areEqual(documentFlow, otherDocuments);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Unlike equals, this needs documentFlow to be non-null.
    return documentFlow.hashCode();
  }

  @Override
  public String toString() {
    return "FormalizedDocument(documentFlow=" + documentFlow + ")";
  }
}
