package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The password field is shown empty, with the refused entry ({@link #part}) when there was one. */
public final class EmptyPasswordState implements TokenRequestState {

    public final Part part;

    public EmptyPasswordState(Part part) {
        this.part = part;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmptyPasswordState && Intrinsics.areEqual(part, ((EmptyPasswordState) other).part);
    }

    @Override
    public int hashCode() {
        return part == null ? 0 : part.hashCode();
    }

    @Override
    public String toString() {
        return "EmptyPasswordState(part=" + part + ')';
    }
}
