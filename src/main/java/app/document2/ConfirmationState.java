package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The password entered a second time, to confirm the first: {@link #password}. */
public final class ConfirmationState implements PasswordInput {

    public final String password;

    public ConfirmationState(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfirmationState && Intrinsics.areEqual(password, ((ConfirmationState) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "ConfirmationState(password=<hidden>)";
    }
}
