/*
 * Registration command carrying a WorkflowsWithWizard value, with equality, hashing and text taken
 * from it.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import android.app.WorkflowsWithWizard;

public final class UpdateWizard implements RegistrationCommand {

    public final WorkflowsWithWizard wizard;

    public UpdateWizard(WorkflowsWithWizard wizard) {
        this.wizard = wizard;
    }

    public boolean equals(Object other) {
        if (!(other instanceof UpdateWizard)) {
            return false;
        } else {
            WorkflowsWithWizard otherWizard = ((UpdateWizard) other).wizard;
            // Equal when the wizards are equal by their own equals, nulls included.
            return Intrinsics.areEqual(this.wizard, otherWizard);
        }
    }

    public int hashCode() {
        // Requires a non-null wizard.
        return this.wizard.hashCode();
    }

    public String toString() {
        return "UpdateWizard(wizard=" + this.wizard + ")";
    }
}
