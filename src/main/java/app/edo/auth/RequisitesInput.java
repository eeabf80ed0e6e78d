/*
 * Final pair of login and password text inputs that forms one AuthSession variant, compared and
 * hashed by both fields in order.
 */
package app.edo.auth;

import kotlin.jvm.internal.Intrinsics;

import app.selection.TextInputModel;

public final class RequisitesInput implements AuthSession {
    public final TextInputModel login;
    public final TextInputModel password;

    public RequisitesInput(TextInputModel login, TextInputModel password) {
        this.login = login;
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof RequisitesInput) {
            RequisitesInput that = (RequisitesInput) other;
            if (!Intrinsics.areEqual(this.login, that.login)) return false;
            else return Intrinsics.areEqual(this.password, that.password);
        } else return false;
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so hashCode needs non-null inputs; for example, field
        // hashes 3 and 5 give 3 * 31 + 5 = 98.
        return this.login.hashCode() * 31 + this.password.hashCode();
    }

    @Override
    public final String toString() {
        // The string includes the password model's own toString output.
        return "RequisitesInput(login=" + this.login + ", password=" + this.password + ")";
    }
}
