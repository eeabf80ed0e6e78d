/*
 * Immutable account state that pairs a phone number with a list of organizations. Equality and the
 * hash code are both built from these two fields, so two instances with equal fields compare equal
 * and hash alike.
 */
package esia.account;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Confirmed implements AccountState {
    public final String phoneNumber;
    public final ArrayList organizations;

    public Confirmed(String phoneNumber, ArrayList organizations) {
        this.phoneNumber = phoneNumber;
        this.organizations = organizations;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference skips the field checks and falls through to the final true. A
        // non-Confirmed argument, including null, returns false.
        if (this != obj) {
            if (!(obj instanceof Confirmed)) {
                return false;
            }
            Confirmed other = (Confirmed) obj;
            if (!this.phoneNumber.equals(other.phoneNumber)
                    || !Intrinsics.areEqual(this.organizations, other.organizations)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the phone hash times 31 plus the list hash. A null list adds 0, which
        // matches the null-tolerant list comparison in equals.
        int result = this.phoneNumber.hashCode() * 31;
        ArrayList arrayList = this.organizations;
        return result + (arrayList == null ? 0 : arrayList.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Confirmed(phoneNumber=");
        builder.append(this.phoneNumber);
        builder.append(", organizations=");
        ArrayList arrayList = this.organizations;
        return ConstraintUtils.appendListAndGet(builder, arrayList, ")");
    }
}
