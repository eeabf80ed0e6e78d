/*
 * Dispatches one of several callbacks on a CallCodeSheet, chosen by the mode number fixed at
 * construction, so one Action class can serve several listeners. Mode 0 copies the code field's
 * text into the input model. When that text is present it also clears the invalid flag and hides
 * the field, and it always schedules auto-inform. Mode 3 starts the auto-informer call. Modes 1
 * and 2 only recompute confirmation padding, and any other mode first drops the sheet's pending
 * job. Every branch returns Unit.INSTANCE.
 */
package app.authorization.certificate;

import app.selection.AutoInformer;
import app.selection.Releasable;
import app.selection.TextInputModel;
import app.form.PasswordState;
import kotlin.Unit;
import app.request.Action;

public final class OtherNumberAction implements Action {
    public final int mode;
    public final CallCodeSheet owner;

    public OtherNumberAction(CallCodeSheet owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                CallCodeSheet callCodeSheet = owner;
                TextInputModel codeInputing = callCodeSheet.codeInputing;
                PasswordState codeState = callCodeSheet.codeState;
                if (codeInputing != null) {
                    // The model is synced before the emptiness check, so even empty text
                    // overwrites its earlier value.
                    codeInputing.text = (String) codeState.text.getValue();
                }
                CharSequence text = (CharSequence) codeState.text.getValue();
                // Null or empty text leaves the field visible and the invalid flag untouched;
                // scheduling below runs in both cases.
                if (text != null && text.length() != 0) {
                    TextInputModel textInputModel = callCodeSheet.codeInputing;
                    if (textInputModel != null) {
                        textInputModel.invalid = false;
                    }
                    codeState.visible.setValue(Boolean.FALSE);
                }
                callCodeSheet.scheduleAutoinform();
                return Unit.INSTANCE;
            case 1:
                owner.getDefaultConfirmationPadding();
                return Unit.INSTANCE;
            case 2:
                owner.getDefaultConfirmationPadding();
                return Unit.INSTANCE;
            case 3:
                Releasable releasable = owner.autoinformer;
                // With no informer attached there is nothing to start, and the action still
                // returns normally.
                if (releasable != null) {
                    ((AutoInformer) releasable).startInformerCall();
                }
                return Unit.INSTANCE;
            default:
                CallCodeSheet callCodeSheet2 = owner;
                // Any mode outside 0 to 3 ends here, clearing the sheet's pending job before the
                // padding is recomputed.
                callCodeSheet2.pendingJob = null;
                callCodeSheet2.getDefaultConfirmationPadding();
                return Unit.INSTANCE;
        }
    }
}
