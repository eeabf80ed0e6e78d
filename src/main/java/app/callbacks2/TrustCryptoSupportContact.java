/*
 * One support entry: a kind, an optional title and a required link. It compares, hashes and prints
 * by these three values.
 */
package app.callbacks2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class TrustCryptoSupportContact {
    public final ContactType type;
    public final String title;
    public final String link;

    public TrustCryptoSupportContact(ContactType contactType, String str, String str2) {
        // Only link is checked. title may be null, but type is dereferenced in hashCode, so it
        // must be non-null there.
        Intrinsics.checkNotNullParameter("link", str2);
        this.type = contactType;
        this.title = str;
        this.link = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrustCryptoSupportContact)) {
            return false;
        }
        TrustCryptoSupportContact trustCryptoSupportContact = (TrustCryptoSupportContact) obj;
        // ContactType is an enum, so comparing with != is enough.
        if (this.type != trustCryptoSupportContact.type) {
            return false;
        }
        return Intrinsics.areEqual(this.title, trustCryptoSupportContact.title) && Intrinsics.areEqual(this.link, trustCryptoSupportContact.link);
    }

    public final int hashCode() {
        int hashCode = this.type.hashCode() * 31;
        String str = this.title;
        // Computes (type hash × 31 + title hash) × 31 + link hash. A null title counts as 0; with
        // type hash t and link hash l, the result is 961t + l.
        return this.link.hashCode() + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TrustCryptoSupportContact(type=");
        sb.append(this.type);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", link=");
        return ConstraintUtils.appendAndGet(sb, this.link, ")");
    }
}
