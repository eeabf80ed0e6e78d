/*
 * Wraps one text input model as a candidate state; equality, hash code and string form all come
 * from that single field, so two instances are equal exactly when their models are equal.
 */
package app.dispatch;

import app.coroutine.Intrinsics;
import app.selection.TextInputModel;

public final class PasswordInput implements CandidateState {
    public final TextInputModel password;

    public PasswordInput(TextInputModel password) {
        this.password = password;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PasswordInput) && Intrinsics.areEqual(this.password, ((PasswordInput) obj).password);
    }

    @Override
    public final int hashCode() {
        return this.password.hashCode();
    }

    @Override
    public final String toString() {
        return "PasswordInput(password=" + this.password + ")";
    }
}
