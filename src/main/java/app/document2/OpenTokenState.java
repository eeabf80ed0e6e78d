package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** Open the token with this password: {@link #password}. */
public final class OpenTokenState implements PasswordInput, TokenRequestState {

    public final String password;

    public OpenTokenState(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OpenTokenState && Intrinsics.areEqual(password, ((OpenTokenState) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "OpenTokenState(password=<hidden>)";
    }
}
