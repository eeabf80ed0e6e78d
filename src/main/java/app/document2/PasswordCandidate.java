package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** A password generated for the user to keep: {@link #password}. The token is asked to take it. */
public final class PasswordCandidate implements TokenRequestState {

    public final String password;

    public PasswordCandidate(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PasswordCandidate && Intrinsics.areEqual(password, ((PasswordCandidate) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "PasswordCandidate(password=<hidden>)";
    }
}
