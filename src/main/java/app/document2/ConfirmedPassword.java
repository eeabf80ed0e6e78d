package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The user confirms that the generated password shown, {@link #password}, has been saved. */
public final class ConfirmedPassword implements PasswordInput {

    public final String password;

    public ConfirmedPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfirmedPassword && Intrinsics.areEqual(password, ((ConfirmedPassword) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "ConfirmedPassword(password=<hidden>)";
    }
}
