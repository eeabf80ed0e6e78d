package app.checkout;

import app.model2.LoginAndPassword;
import kotlin.jvm.internal.Intrinsics;

/** The EDO account's login and password are known. */
public final class AuthorizedRequisites implements AuthResult {

    public final LoginAndPassword requisites;

    public AuthorizedRequisites(LoginAndPassword requisites) {
        this.requisites = requisites;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AuthorizedRequisites && Intrinsics.areEqual(requisites, ((AuthorizedRequisites) other).requisites);
    }

    @Override
    public int hashCode() {
        return requisites == null ? 0 : requisites.hashCode();
    }

    @Override
    public String toString() {
        return "AuthorizedRequisites(requisites=" + requisites + ')';
    }
}
