/*
 * Watches incoming text for the platform line separator and turns it into a return action instead
 * of inserting it. For variant 0 the separator is always swallowed: the field loses focus and the
 * optional return handler runs. For any other variant the handler decides: only a true result
 * clears focus and drops the text. With no handler, or a false one, the insert goes through
 * unchanged.
 */
package app.contextmenu;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.text.CharListUtils;
import request.Action;

// Treats an entered line break as the return key instead of inserting it.
public final class LineBreakFilter implements InputFilter {

    // 0: owner is a TextInputField, otherwise an InputField.
    public final int variant;

    /**
     * It is cast to TextInputField or InputField according to the variant. A mismatch throws only
     * when a line separator is actually entered.
     */
    public final ViewGroup owner;

    public LineBreakFilter(ViewGroup viewGroup, int variant) {
        this.variant = variant;
        this.owner = viewGroup;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNull(charSequence);
                // On Android this is "\n". Any insert containing it, such as a pasted "a\nb", is
                // dropped whole, not just the break.
                String lineSeparator = System.lineSeparator();
                Intrinsics.checkNotNullExpressionValue(lineSeparator, "lineSeparator(...)");
                if (CharListUtils.contains(charSequence, lineSeparator, false)) {
                    TextInputField textInputField = (TextInputField) this.owner;
                    // Focus is cleared before the handler runs, so the handler sees the field
                    // already unfocused. A null handler still drops the line break.
                    textInputField.textField.clearFocus();
                    Action action = textInputField.returnEventHandler;
                    if (action != null) {
                        action.invoke();
                    }
                    return "";
                }
                return null;
            default:
                Intrinsics.checkNotNull(charSequence);
                String lineSeparator2 = System.lineSeparator();
                Intrinsics.checkNotNullExpressionValue(lineSeparator2, "lineSeparator(...)");
                if (CharListUtils.contains(charSequence, lineSeparator2, false)) {
                    InputField inputField = (InputField) this.owner;
                    Action action2 = inputField.returnEventHandler;
                    // The handler must return a Boolean, or the cast fails. A missing handler
                    // counts as unhandled, so the line break is inserted into the field.
                    boolean handled = action2 != null ? ((Boolean) action2.invoke()).booleanValue() : false;
                    if (handled) {
                        inputField.inputView.clearFocus();
                    }
                    if (handled) {
                        return "";
                    }
                }
                return null;
        }
    }
}
