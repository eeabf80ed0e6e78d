/*
 * Reacts to a text change by copying the input's current text into the matching form field. It
 * then refreshes the view's done button and notifies the view's fields-changed handler if one is
 * set. Fields that are not editable are left untouched and trigger neither the refresh nor the
 * notification. Every kind follows the same steps and returns Unit.
 */
package app.certificate.request;

import app.contextmenu.InputField;
import kotlin.Unit;
import request.Action;
import request.Callback;

public final class TextChangeAction implements Callback {
    public final int kind;
    public final FormField field;
    public final InputField text;
    public final CertificateRequestView host;

    public TextChangeAction(FormField formField, InputField inputField, CertificateRequestView certificateRequestView, int kind) {
        this.kind = kind;
        this.field = formField;
        this.text = inputField;
        this.host = certificateRequestView;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        CertificateRequestView certificateRequestView = this.host;
        InputField inputField = this.text;
        FormField formField = this.field;
        // The argument must be a String or this cast throws. The stored text is read from the
        // input, not from this argument.
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                // The value is written before the refresh and the handler run, so both see the
                // field already holding the new text.
                if (formField.editable) {
                    formField.value = inputField.getText();
                    certificateRequestView.updateDoneButton();
                    Action action = certificateRequestView.getFieldsChangedHandler();
                    // With no handler registered, the change is stored and only the done button is
                    // refreshed.
                    if (action != null) {
                        action.invoke();
                    }
                }
                return unit;
            case 1:
                if (formField.editable) {
                    formField.value = inputField.getText();
                    certificateRequestView.updateDoneButton();
                    Action action2 = certificateRequestView.getFieldsChangedHandler();
                    if (action2 != null) {
                        action2.invoke();
                    }
                }
                return unit;
            default:
                if (formField.editable) {
                    formField.value = inputField.getText();
                    certificateRequestView.updateDoneButton();
                    Action action3 = certificateRequestView.getFieldsChangedHandler();
                    if (action3 != null) {
                        action3.invoke();
                    }
                }
                return unit;
        }
    }
}
