/*
 * Account state that wraps a single data list, with equality and hash code delegated to that list.
 * A null list equals only another null list and hashes to 0.
 */
package esia.account;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Account state for an ESIA account with unfilled data.
 */
public final class UnfilledAccount implements AccountState {
    public final ArrayList data;

    public UnfilledAccount(ArrayList data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UnfilledAccount
            && Intrinsics.areEqual(this.data, ((UnfilledAccount) obj).data);
    }

    @Override
    public int hashCode() {
        ArrayList data = this.data;
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public String toString() {
        // The rendered prefix reads UnfilledESIAAccount rather than the class name.
        StringBuilder builder = new StringBuilder("UnfilledESIAAccount(data=");
        ArrayList data = this.data;
        return ConstraintUtils.appendListAndGet(builder, data, ")");
    }
}
