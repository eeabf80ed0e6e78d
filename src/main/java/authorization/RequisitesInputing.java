/*
 * Immutable request value holding a consumer email, the entered LoginAndPassword and a flag that
 * marks them invalid. equals compares all three fields and hashCode folds the same three together
 * null-safely, which keeps the two consistent.
 */
package authorization;

import kotlin.jvm.internal.Intrinsics;

import app.model2.LoginAndPassword;

public final class RequisitesInputing implements RequisitesRequest {
    public final String consumerEmail;
    public final LoginAndPassword requisites;
    public final boolean invalidRequisites;

    public RequisitesInputing(String consumerEmail, LoginAndPassword requisites, boolean invalidRequisites) {
        this.consumerEmail = consumerEmail;
        this.requisites = requisites;
        this.invalidRequisites = invalidRequisites;
    }

    @Override
    public final boolean equals(Object o) {
        // When both are the same reference, equals returns true at once without reading any field.
        if (this != o) {
            if (o instanceof RequisitesInputing) {
                RequisitesInputing other = (RequisitesInputing) o;
                String consumerEmail = other.consumerEmail;
                if (Intrinsics.areEqual(this.consumerEmail, consumerEmail) && Intrinsics.areEqual(requisites, other.requisites) && invalidRequisites == other.invalidRequisites) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as (previous * 31) + next, with null counting as 0; e.g. null
        // email, null requisites and false give ((0*31)+0)*31 + Boolean.hashCode(false) = 1237,
        // and 1231 when the flag is true.
        String consumerEmail = this.consumerEmail;
        int hash = (consumerEmail == null ? 0 : consumerEmail.hashCode()) * 31;
        LoginAndPassword requisites = this.requisites;
        int hashWithRequisites = (hash + (requisites != null ? requisites.hashCode() : 0)) * 31;
        return Boolean.hashCode(invalidRequisites) + hashWithRequisites;
    }

    @Override
    public final String toString() {
        return "RequisitesInputing(consumerEmail=" + consumerEmail + ", requisites=" + requisites + ", invalidRequisites=" + invalidRequisites + ")";
    }
}
