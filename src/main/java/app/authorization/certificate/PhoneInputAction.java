/*
 * Callback bound to a PhoneNumberScreen and a mode. Mode 0 is the delayed job launched by
 * refreshSubmitState: it clears pendingTask, because that job is the one now running, and then
 * submits. Mode 1 copies the field text into phoneNumberInputing, when one is set, and
 * re-evaluates the submit state. Modes 2, 3 and any others submit directly.
 */
package app.authorization.certificate;

import app.selection.TextInputModel;
import kotlin.Unit;
import request.Action;

public final class PhoneInputAction implements app.request.Action {
    public final int mode;
    public final PhoneNumberScreen owner;

    public PhoneInputAction(PhoneNumberScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                PhoneNumberScreen phoneNumberScreen = owner;
                phoneNumberScreen.pendingTask = null;
                phoneNumberScreen.submitPhoneNumber();
                return Unit.INSTANCE;
            case 1:
                PhoneNumberScreen phoneNumberScreen2 = owner;
                TextInputModel textInputModel = phoneNumberScreen2.phoneNumberInputing;
                if (textInputModel != null) {
                    textInputModel.text = (String) phoneNumberScreen2.phoneField.text.getValue();
                }
                phoneNumberScreen2.refreshSubmitState();
                return Unit.INSTANCE;
            case 2:
                owner.submitPhoneNumber();
                return Unit.INSTANCE;
            default:
                owner.submitPhoneNumber();
                return Unit.INSTANCE;
        }
    }
}
