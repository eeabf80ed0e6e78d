package app.document2;

import kotlin.jvm.internal.Intrinsics;

/**
 * The password step after an entry was accepted or the confirmation checked: {@link #part} holds
 * the refused confirmation, or null when there is nothing to show against the entry.
 */
public final class PasswordStatusState implements TokenRequestState {

    public final Part part;

    public PasswordStatusState(Part part) {
        this.part = part;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PasswordStatusState && Intrinsics.areEqual(part, ((PasswordStatusState) other).part);
    }

    @Override
    public int hashCode() {
        return part == null ? 0 : part.hashCode();
    }

    @Override
    public String toString() {
        return "PasswordStatusState(part=" + part + ")";
    }
}
