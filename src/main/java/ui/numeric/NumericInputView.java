/*
 * Abstract ViewGroup declaring the property pairs that each numeric input view must provide: enter
 * and change listeners as request.Action, a NumericFieldType, placeholder text, numeric text, a
 * template, and a fired flag. It adds no fields or layout logic of its own, so storing and
 * applying each property is left to the subclasses. AutofillEventCallback holds its owner by this
 * type and casts it to NumericInputView2 or NumericInputView3 according to its mode.
 */
package ui.numeric;

import app.form.NumericFieldType;

import request.Action;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base class for numeric input views.
 */
public abstract class NumericInputView extends ViewGroup {

    public NumericInputView(Context context) {
        super(context);
    }

    // ========================================================================
    // Abstract Contract: Enter Event Listeners
    // ========================================================================

    public abstract Action getEnterEventListener();
    /**
     * Only the Action type is fixed here. When the listener is invoked is decided by each
     * subclass.
     */
    public abstract void setEnterEventListener(Action listener);

    // ========================================================================
    // Abstract Contract: Numeric Type Formatting
    // ========================================================================

    public abstract NumericFieldType getNumericType();
    public abstract void setNumericType(NumericFieldType type);

    // ========================================================================
    // Abstract Contract: Placeholder
    // ========================================================================

    public abstract String getPlaceholder();
    public abstract void setPlaceholder(String placeholder);

    // ========================================================================
    // Abstract Contract: Numeric Access
    // ========================================================================

    public abstract String getNumeric();
    /**
     * Takes the same text form that getNumeric returns. No format is checked at this level.
     */
    public abstract void setNumeric(String formattedNumeric);

    // ========================================================================
    // Abstract Contract: Template
    // ========================================================================
    public abstract void setTemplate(CharSequence template);


    /**
     * Write-only in this contract: no getter for the fired flag is declared.
     */
    public abstract void setFired(boolean fired);

    /**
     * Counterpart of setEnterEventListener for changes to the numeric text. Each subclass decides
     * when it fires.
     */
    public abstract void setNumericChangedListener(Action listener);
    public abstract Action getNumericChangedListener();

    /**
     * Returns a CharSequence, the same type that setTemplate accepts.
     */
    public abstract CharSequence getTemplate();


}
