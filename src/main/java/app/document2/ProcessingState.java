package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The entered password is being checked; {@link #part} holds the refused entry, if any. */
public final class ProcessingState implements TokenRequestState {

    public final Part part;

    public ProcessingState(Part part) {
        this.part = part;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProcessingState && Intrinsics.areEqual(part, ((ProcessingState) other).part);
    }

    @Override
    public int hashCode() {
        return part == null ? 0 : part.hashCode();
    }

    @Override
    public String toString() {
        return "ProcessingState(part=" + part + ')';
    }
}
