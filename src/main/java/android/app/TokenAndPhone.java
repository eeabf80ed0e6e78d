/*
 * Holds a token and a phone number that must both be non-null, as a value compared and hashed over
 * the two strings.
 */
package android.app;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TokenAndPhone {

    public final String phone;

    public final String token;

    public TokenAndPhone(String token, String phone) {
        // The checks throw on null here, which is why hashCode can call hashCode on both fields
        // without null guards.
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(phone, "phone");
        this.token = token;
        this.phone = phone;
    }

    @Override
    public final int hashCode() {
        // Token is the high-weight field: token "a" and phone "b" give 97*31 + 98 = 3105.
        return this.phone.hashCode() + (this.token.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenAndPhone)) {
            return false;
        }
        TokenAndPhone tokenAndPhone = (TokenAndPhone) obj;
        return Intrinsics.areEqual(this.token, tokenAndPhone.token) && Intrinsics.areEqual(this.phone, tokenAndPhone.phone);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("IDPointTokenAndPhone(token=").append(this.token).append(", phone="), this.phone, ")");
    }
}
