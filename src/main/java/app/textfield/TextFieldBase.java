/*
 * Abstract view group fixing what each concrete text field provides: text and placeholder
 * accessors, a text-changed listener action, and a fired state.
 */
package app.textfield;

import android.content.Context;
import android.view.ViewGroup;

public abstract class TextFieldBase extends ViewGroup {

    public abstract String getPlaceholder();

    public abstract String getText();

    public abstract request.Action getTextChangedListener();

    public abstract void setFired(boolean fired);

    public abstract void setPlaceholder(String placeholder);

    public abstract void setText(String str);

    public abstract void setTextChangedListener(request.Action action);

    public TextFieldBase(Context c) {
        super(c);
    }
}
