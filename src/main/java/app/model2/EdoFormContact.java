/*
 * Value type for a phone and an email, both nullable, compared and hashed field by field.
 */
package app.model2;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EdoFormContact {
    public final String phone;
    public final String email;

    public EdoFormContact(String phone, String email) {
        this.phone = phone;
        this.email = email;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoFormContact)) {
            return false;
        }
        EdoFormContact edoFormContact = (EdoFormContact) other;
        if (!Intrinsics.areEqual(this.phone, edoFormContact.phone)) {
            return false;
        }
        return Intrinsics.areEqual(this.email, edoFormContact.email);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoFormContact(phone=").append(this.phone).append(", email="), this.email, ")");
    }

    @Override
    public final int hashCode() {
        // Example: phone null and email "a" give 97, while phone "a" and email null give 97 × 31 =
        // 3007.
        int result = this.phone == null ? 0 : this.phone.hashCode();
        return result * 31 + (this.email != null ? this.email.hashCode() : 0);
    }
}
