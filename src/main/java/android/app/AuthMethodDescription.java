/*
 * Holds a title, details text and link for an authentication method as an immutable value whose
 * equality, hash and text form all cover those three nullable strings in the same order.
 */
package android.app;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AuthMethodDescription {

    public final String details;

    public final String link;

    public final String title;

    public AuthMethodDescription(String title, String details, String link) {
        this.title = title;
        this.details = details;
        this.link = link;
    }

    @Override
    public final int hashCode() {
        String str = this.title;
        // Each null field counts as 0, and the running total is multiplied by 31 before the next
        // field is added; for example title "a" (hash 97) with null details and link gives
        // 97*31*31 = 93217.
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.details;
        int hash2 = (hash + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.link;
        return hash2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthMethodDescription)) {
            return false;
        }
        AuthMethodDescription authMethodDescription = (AuthMethodDescription) obj;
        return Intrinsics.areEqual(this.title, authMethodDescription.title) && Intrinsics.areEqual(this.details, authMethodDescription.details) && Intrinsics.areEqual(this.link, authMethodDescription.link);
    }

    @Override
    public final String toString() {
        // The label is built field by field and finished through ConstraintUtils.appendAndGet with
        // the link and the closing parenthesis.
        StringBuilder sb = new StringBuilder("IDPointAuthenticationMethodDescription(title=");
        sb.append(this.title);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(", link=");
        return ConstraintUtils.appendAndGet(sb, this.link, ")");
    }
}
