/*
 * Holds a phone TextInputModel as an AuthorizationInput. Two instances are equal when their models
 * are, and close releases nothing.
 */
package authorization.ui;

import app.selection.TextInputModel;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneInput implements AuthorizationInput {
    public final TextInputModel phoneNumber;

    public PhoneInput(TextInputModel textInputModel) {
        this.phoneNumber = textInputModel;
    }

    @Override
    public final void close() {
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PhoneInput) && Intrinsics.areEqual(this.phoneNumber, ((PhoneInput) obj).phoneNumber);
    }

    @Override
    public final int hashCode() {
        // This needs a non-null phoneNumber, while equals also accepts null through
        // Intrinsics.areEqual.
        return this.phoneNumber.hashCode();
    }

    @Override
    public final String toString() {
        return "PhoneInput(phoneNumber=" + this.phoneNumber + ")";
    }
}
