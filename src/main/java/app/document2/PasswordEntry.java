package app.document2;

import kotlin.jvm.internal.Intrinsics;

/** The new password as the user entered it the first time: {@link #password}. */
public final class PasswordEntry implements PasswordInput {

    public final String password;

    public PasswordEntry(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PasswordEntry && Intrinsics.areEqual(password, ((PasswordEntry) other).password);
    }

    @Override
    public int hashCode() {
        return password == null ? 0 : password.hashCode();
    }

    @Override
    public String toString() {
        return "PasswordEntry(password=<hidden>)";
    }
}
