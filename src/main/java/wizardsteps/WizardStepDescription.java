/*
 * Holds one wizard step's title, info text and status, with equality, hashing and the string form
 * based on all three fields.
 */
package wizardsteps;

import app.coroutine.Intrinsics;
import app.wizard.StepState;

public final class WizardStepDescription {
    public final String title;
    public final String info;
    public final StepState status;

    public WizardStepDescription(String str, String str2, StepState stepState) {
        this.title = str;
        this.info = str2;
        this.status = stepState;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WizardStepDescription)) {
            return false;
        }
        WizardStepDescription wizardStepDescription = (WizardStepDescription) obj;
        // title and info may be null and are compared with areEqual, which accepts null; status is
        // compared with ==.
        return Intrinsics.areEqual(this.title, wizardStepDescription.title) && Intrinsics.areEqual(this.info, wizardStepDescription.info) && this.status == wizardStepDescription.status;
    }

    public final int hashCode() {
        String str = this.title;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.info;
        // A null string counts as 0, giving (t * 31 + i) * 31 + the status hash. status must not
        // be null, or hashCode throws.
        return this.status.hashCode() + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "WizardStepDescription(title=" + this.title + ", info=" + this.info + ", status=" + this.status + ")";
    }
}
