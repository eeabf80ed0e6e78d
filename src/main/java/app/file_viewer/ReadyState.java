/*
 * Wraps the ready Content as a FileState value, equal to another ReadyState only when their
 * contents are equal.
 */
package app.file_viewer;

import kotlin.jvm.internal.Intrinsics;
import app.selection.Content;

public final class ReadyState implements FileState {
    public final Content presentation;

    public ReadyState(Content content) {
        this.presentation = content;
    }

    @Override
    public final boolean equals(Object obj) {
        // Checks identity first, then type, then content equality through areEqual, which also
        // treats two nulls as equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        ReadyState readyState = (ReadyState) obj;
        if (!Intrinsics.areEqual(this.presentation, readyState.presentation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the content alone, so equal states hash alike, as equals
        // requires.
        return this.presentation.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(presentation=" + this.presentation + ")";
    }
}
