/*
 * Declares the abstract ViewGroup contract for the app's text fields: reading and writing the
 * text, placeholder and return key, a fired flag, and Action listeners for text changes and the
 * enter event. FilledTextField and OutlinedTextField implement each member.
 */
package ui.textfield;

import app.form.ReturnKey;

import android.content.Context;
import android.view.ViewGroup;

import request.Action;

public abstract class BaseTextField extends ViewGroup
{
    public abstract Action getEnterEventListener();

    public abstract CharSequence getPlaceholder();

    public abstract ReturnKey getReturnKey();

    public abstract String getText();

    public abstract Action getTextChangedListener();

    public abstract void setEnterEventListener(Action listener);

    public abstract void setFired(boolean value);

    public abstract void setPlaceholder(CharSequence value);

    public abstract void setReturnKey(ReturnKey value);

    public abstract void setText(String text);

    public abstract void setTextChangedListener(Action listener);

    public BaseTextField(Context context)
    {
        super(context);
    }
}
