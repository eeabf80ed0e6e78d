package ui.numeric

import android.content.Context
import android.view.ViewGroup
import app.form.NumericFieldType
import request.Action

/**
 * Base class for numeric input views. It is written in Kotlin so that its subclasses can implement
 * the contract as properties; Java callers still see getX/setX pairs.
 *
 * Only the Context constructor is declared, so a subclass inflated from XML needs its own
 * constructor that takes an AttributeSet.
 */
abstract class NumericInputView(context: Context) : ViewGroup(context) {

    // ========================================================================
    // Abstract Contract: Enter Event Listeners
    // ========================================================================

    /**
     * Each property is abstract; this base class stores no state, and each subclass owns the
     * storage for its listener, type, placeholder and text.
     */
    abstract var enterEventListener: Action?

    // ========================================================================
    // Abstract Contract: Numeric Type Formatting
    // ========================================================================

    abstract var numericType: NumericFieldType

    // ========================================================================
    // Abstract Contract: Placeholder
    // ========================================================================

    abstract var placeholder: String?

    // ========================================================================
    // Abstract Contract: Numeric Access
    // ========================================================================

    /**
     * Takes text that is already formatted, so the subclass decides whether to reformat it.
     */
    abstract var numeric: String?

    // ========================================================================
    // Abstract Contract: Template
    // ========================================================================

    abstract var template: CharSequence

    /**
     * Only a setter is part of the contract for fired; callers cannot read it back through this
     * type.
     */
    abstract fun setFired(fired: Boolean)

    abstract var numericChangedListener: Action?
}
