/*
 * A SigningScreenState holding a single DocumentListState with value semantics: equality, hash and
 * string form all come from that field alone. It is never equal to a DocumentsRejecting with the
 * same list state, because equals checks the concrete class.
 */
package app.signing.actions;

import kotlin.jvm.internal.Intrinsics;

import app.document.list.DocumentListState;

public final class DocumentsSigning implements SigningScreenState {
    public final DocumentListState listStateModel;
    
    public DocumentsSigning(DocumentListState listStateModel) {
        this.listStateModel = listStateModel;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Equal only to another DocumentsSigning whose list state Intrinsics.areEqual reports as matching.
        if (obj instanceof DocumentsSigning) {
            DocumentListState other = ((DocumentsSigning) obj).listStateModel;
            return Intrinsics.areEqual(listStateModel, other);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Requires a non-null listStateModel, unlike equals.
        return listStateModel.hashCode();
    }
    
    @Override
    public String toString() {
        return "DocumentsSigning(listStateModel=" + listStateModel + ")";
    }
}
