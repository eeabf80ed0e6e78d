/*
 * Holds a view-setting callback together with a completion flag. Equality, hashing and the string
 * form all use both fields, so two instances are equal exactly when both fields match.
 */
package wizardsteps;

import request.Callback;

public final class CommonPhase implements PhaseValue {
    public final Callback viewSetter;
    public final boolean wizardCompleted;

    public CommonPhase(Callback callback, boolean z) {
        this.viewSetter = callback;
        this.wizardCompleted = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommonPhase)) {
            return false;
        }
        CommonPhase commonPhase = (CommonPhase) obj;
        return this.viewSetter.equals(commonPhase.viewSetter) && this.wizardCompleted == commonPhase.wizardCompleted;
    }

    public final int hashCode() {
        // The hash is viewSetter.hashCode() * 31 plus the boolean's hash. viewSetter is used
        // without a null check here and in equals, so it must not be null.
        return Boolean.hashCode(this.wizardCompleted) + (this.viewSetter.hashCode() * 31);
    }

    public final String toString() {
        return "Common(viewSetter=" + this.viewSetter + ", wizardCompleted=" + this.wizardCompleted + ")";
    }
}
