/*
 * Wraps one text field, an outlined one for the STD variant chosen here, and binds it both ways to
 * the item inside an InputFieldOptionsAndItem. Setting item or optionsAndItem closes the previous
 * bindings and resets the field, then observes the item's text, errors, enabled and visible
 * values. Each text change in the field is written back to the item's text value. The field is
 * measured with this view's own specs and laid out centred horizontally.
 */
package app.form2

import android.content.Context
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.form.InputFieldOptionsAndItem
import app.form.ReturnKey
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.selection.ProtocolVariant
import app.util5.DataUtils2
import app.util5.ViewUtils
import app.util5.pxToDpInt
import app.util5.withSize
import app.flow.ContinuationAction
import request.Action
import ui.textfield.BaseTextField
import ui.textfield.FilledTextField
import ui.textfield.OutlinedTextField

class TextInputView(context: Context) : LifecycleViewGroup(context) {
    /**
     * Throws ClassCastException unless the application context implements PresentationContextHost;
     * this runs before input is created.
     */
    init {
        (context.applicationContext as PresentationContextHost).app
    }

    @JvmField
    val input: BaseTextField = when (ProtocolVariant.valueOf("STD")) {
        ProtocolVariant.STD -> OutlinedTextField(context)
        ProtocolVariant.FNS -> FilledTextField(context)
    }

    /**
     * Assigning null leaves the field empty and disabled, with the STANDARD return key. Assigning
     * an item switches to NEXT and rebinds.
     */
    var item: InputFieldOptionsAndItem? = null
        set(newValue) {
            // Cleared first so that, if the resets below fire handleTextChanged, it finds no item
            // and leaves the old item's text unchanged.
            field = null
            textJob?.close()
            textJob = null
            placeholderJob?.close()
            placeholderJob = null
            hintJob?.close()
            hintJob = null
            enabledJob?.close()
            enabledJob = null
            input.returnKey = ReturnKey.STANDARD
            input.text = ""
            input.placeholder = ""
            input.isEnabled = false
            input.setFired(false)

            if (newValue == null) return
            field = newValue
            input.returnKey = ReturnKey.NEXT

            val valueInstance = newValue.item
            // A null text shows as an empty string.
            textJob = observe(valueInstance.text) { updateText((it as String?).orEmpty()) }
            // placeholderJob shows the errors value as the placeholder, hintJob mirrors enabled,
            // and enabledJob passes visible to setFired. Enabled and visible must be non-null
            // Booleans, or the casts throw.
            placeholderJob = observe(valueInstance.errors) { input.placeholder = it as CharSequence? }
            hintJob = observe(valueInstance.enabled) { input.isEnabled = it as Boolean }
            enabledJob = observe(valueInstance.visible) { input.setFired(it as Boolean) }
        }
    /**
     * Alias of item: reads and writes go through item's backing field and setter.
     */
    var optionsAndItem: InputFieldOptionsAndItem?
        get() { return item }
        set(value) { item = value }

    private var textJob: LiveDataBinding? = null
    private var placeholderJob: LiveDataBinding? = null
    private var hintJob: LiveDataBinding? = null
    private var enabledJob: LiveDataBinding? = null
    var isUpdating: Boolean = false

    /**
     * Runs after input's initializer, because Kotlin runs initializers and init blocks in
     * declaration order; placed above that declaration, input would still be null here.
     */
    init {
        addView(input)
        // Every text change in the field is copied into the bound item through handleTextChanged.
        input.textChangedListener = Action { handleTextChanged() }
        input.enterEventListener = Action(
            ContinuationAction(0, this, TextInputView::class.java, "textViewDidEndEditing", "textViewDidEndEditing()V", 0, 6)
        )
    }

    private fun updateText(text: String) {
        input.text = text
    }

    override fun shouldDelayChildPressedState(): Boolean = false

    override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
    ) {
        val containerWidthPx = width
        val containerHeightPx = height

        var containerRect = DPRect(
            pxToDpInt(context, containerWidthPx),
            pxToDpInt(context, containerHeightPx)
        )

        val measuredWidthPx = input.measuredWidth
        val measuredHeightPx = input.measuredHeight
        val inputSize = DPSize(
            pxToDpInt(input.context, measuredWidthPx),
            pxToDpInt(input.context, measuredHeightPx)
        )

        val inputRect = containerRect.withSize(inputSize)
        // Centred horizontally: a 300 dp field in a 360 dp view moves right by 30.
        inputRect.originX += (containerRect.sizeWidth - inputRect.sizeWidth) / 2f
        // The vertical position comes from ConstraintUtils.scaleValue, using the view height, the
        // field height, 2 and the field's origin.
        inputRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight, inputRect.sizeHeight, 2f, inputRect.originY)

        DataUtils2.layoutInRect(input, inputRect)
    }

    /**
     * Passes the parent's specs straight to the field and takes its size; padding is not
     * subtracted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        /*  Use child components. */

        input.measure(widthMeasureSpec, heightMeasureSpec)

        /* Return the desired dimensions. */
        setMeasuredDimension(
                ViewUtils.resolveSize(input.measuredWidth, widthMeasureSpec),
                ViewUtils.resolveSize(input.measuredHeight, heightMeasureSpec)
        )
    }

    private fun handleTextChanged() {
        // Without a bound item, typed text is not stored anywhere.
        val itemValue = item?.item ?: return
        itemValue.text.value = input.text
    }

}
