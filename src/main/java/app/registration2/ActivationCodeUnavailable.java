/*
 * Carries a PhoneCodeError reason for an activation code that is not available, as an
 * ActivationSubstep value.
 */
package app.registration2;

import app.document2.PhoneCodeError;

public final class ActivationCodeUnavailable implements ActivationSubstep {
    public final PhoneCodeError reason;

    public ActivationCodeUnavailable(PhoneCodeError phoneCodeError) {
        this.reason = phoneCodeError;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ActivationCodeUnavailable) {
            // Compares reasons with ==, so two instances match only when they hold the very same
            // reason object.
            if (this.reason == ((ActivationCodeUnavailable) obj).reason) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return this.reason.hashCode();
    }

    public String toString() {
        return "ActivationCodeUnavailable(reason=" + this.reason + ")";
    }
}
