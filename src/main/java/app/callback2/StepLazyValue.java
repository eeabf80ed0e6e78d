/*
 * Supplies the deferred values for a WizardStepHolder. Kind 0 yields the step's title, and any
 * other kind yields a status sticker for the step.
 */
package app.callback2;

import app.selection.StatusTextFormatter;
import app.util5.QueryLocator;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WizardStep;
import android.app.WorkflowType;
import request.Action;

// Computes the value of one of WizardStepHolder's lazy fields, selected by kind
public final class StepLazyValue implements Action {
    public final int kind;
    public final WizardStepHolder holder;

    public StepLazyValue(WizardStepHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                WizardStep step = this.holder.wizardStep;
                String title = step.title;
                // A step without its own title gets one built from its workflow type, with no role
                // given.
                if (title == null) {
                    WorkflowType type = step.type;
                    StatusTextFormatter presentator = StatusTextFormatter.INSTANCE;
                    return QueryLocator.buildTitle(presentator, type, null, 6);
                }
                return title;
            }
            default: {
                WizardStepHolder holder = this.holder;
                StatusTextFormatter formatter = StatusTextFormatter.INSTANCE;
                WizardStep step = holder.wizardStep;
                // Signature details the step lacks are filled with fixed values: a natural-entity
                // signer, unqualified, no message and no time. Only the sticker of the result is
                // returned.
                return formatter.describeSignature(step.type, SignerRole.NATURAL_ENTITY, Qualification.UNQUALIFIED, step.state, (String) null, (Long) null).sticker;
            }
        }
    }
}
