/*
 * Runs one of three actions on a CodeRestoreScreen, chosen by tag. Tag 0 submits once the delayed
 * job fires. Tag 1 copies the edited field text into the screen's model and refreshes. Any other
 * tag starts an autoinformer call.
 */
package app.recovery;

import kotlin.Unit;

import request.Action;

import app.form.PasswordState;

import app.selection.AutoInformer;
import app.selection.Releasable;
import app.selection.TextInputModel;

public final class CodeTask implements app.request.Action {
    public final int tag;
    public final CodeRestoreScreen owner;

    public CodeTask(CodeRestoreScreen codeRestoreScreen, int tag) {
        this.tag = tag;
        this.owner = codeRestoreScreen;
    }

    @Override
    public final Object invoke() {
        int tag = this.tag;
        Unit unit = Unit.INSTANCE;
        CodeRestoreScreen codeRestoreScreen = this.owner;
        switch (tag) {
            case 0: {
                // Cleared first so the cancelPendingJob inside submitCode does not close the job
                // that is running now.
                codeRestoreScreen.pendingJob = null;
                codeRestoreScreen.submitCode();
                return unit;
            }
            case 1: {
                TextInputModel textInputModel = codeRestoreScreen.codeInput;
                PasswordState passwordState = codeRestoreScreen.codeState;
                if (textInputModel != null) {
                    textInputModel.text = (String) passwordState.text.getValue();
                }
                CharSequence text = (CharSequence) passwordState.text.getValue();
                // Non-empty text clears the model's invalid flag and the field's visible flag,
                // since a set visible flag makes getAvailableCode return null.
                if (text != null && text.length() != 0) {
                    TextInputModel codeInput = codeRestoreScreen.codeInput;
                    if (codeInput != null) {
                        codeInput.invalid = false;
                    }
                    Boolean hidden = Boolean.FALSE;
                    passwordState.visible.setValue(hidden);
                }
                codeRestoreScreen.refreshState();
                return unit;
            }
            default: {
                Releasable releasable = codeRestoreScreen.autoinformer;
                // Without an autoinformer the click does nothing.
                if (releasable == null) return unit;
                ((AutoInformer) releasable).startInformerCall();
                return unit;
            }
        }
    }
}
