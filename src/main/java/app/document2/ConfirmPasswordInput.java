package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The new password entered again, to confirm the first entry: {@link #password}. */
public final class ConfirmPasswordInput implements PasswordInput {

    public final String password;

    public ConfirmPasswordInput(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfirmPasswordInput && Intrinsics.areEqual(password, ((ConfirmPasswordInput) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "ConfirmPasswordInput(password=<hidden>)";
    }
}
