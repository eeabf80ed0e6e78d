/*
 * Immutable candidate state that wraps a document list state. Two instances are equal exactly when
 * their wrapped states are equal, and the hash and the text form come from that same value.
 */
package app.signing;

import app.coroutine.Intrinsics;

import app.document.list.DocumentListState;

public final class DocumentsSigning implements CandidateState {
    public final DocumentListState listStateModel;

    public DocumentsSigning(DocumentListState listStateModel) {
        this.listStateModel = listStateModel;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof DocumentsSigning)) {
            return false;
        }
        DocumentsSigning that = (DocumentsSigning) other;
        return Intrinsics.areEqual(this.listStateModel, that.listStateModel);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null listStateModel, because a null one makes hashing throw
        // NullPointerException.
        return listStateModel.hashCode();
    }

    @Override
    public final String toString() {
        return "DocumentsSigning(listStateModel=" + listStateModel + ")";
    }
}
