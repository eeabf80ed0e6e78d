/*
 * Wraps one numeric code input and keeps it bound to a single options-and-item model. Assigning
 * optionsAndItem closes the previous bindings and resets the input, then links the item's text,
 * errors, enabled and visible data to the view. Typed changes go back to the item through
 * handleNumericChanged, and the enter key fires the item's focus listener through ActionTask kind
 * 0. Layout measures the single child with the parent's specs and centers it horizontally.
 */
package app.form2

import android.content.Context
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost as UIContextHost
import app.form.NumericFieldOptionsAndItem
import app.form.NumericFieldType
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.selection.ProtocolVariant
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.pxToDpInt
import ui.numeric.NumericInputView
import ui.numeric.NumericInputView2
import ui.numeric.NumericInputView3

internal class NumericCodeView(
    context: Context
) : LifecycleViewGroup(context) {

    /**
     * Built once in init and never replaced; every binding and the layout code work on this one
     * child.
     */
    @JvmField
    val numericView: NumericInputView
    private var numericJob: LiveDataBinding? = null
    private var resendJob: LiveDataBinding? = null
    private var cancelJob: LiveDataBinding? = null
    private var expireJob: LiveDataBinding? = null
    var active: Boolean = false

    /**
     * Clears the backing field and all four bindings before binding the new item, so updates from
     * an old item can no longer reach the view; assigning null leaves the input empty and
     * disabled.
     */
    var optionsAndItem: NumericFieldOptionsAndItem? = null
        set(value) {
            field = null
            numericJob?.close()
            numericJob = null
            resendJob?.close()
            resendJob = null
            cancelJob?.close()
            cancelJob = null
            expireJob?.close()
            expireJob = null
            numericView.apply {
                numeric = ""
                placeholder = ""
                isEnabled = false
                setFired(false)
            }
            value?.let { item ->
                field = item
                numericView.numericType = NumericFieldType.SMS_CODE
                numericView.template = item.template
                item.item.let { bundle ->
                    numericJob = observe(bundle.text) { updateNumeric(it as String?) }
                    resendJob = observe(bundle.errors, PlaceholderCallback(this, 0))
                    cancelJob = observe(bundle.enabled, PlaceholderCallback(this, 1))
                    expireJob = observe(bundle.visible, PlaceholderCallback(this, 2))
                }
            }
        }

    init {
        // The application context must implement the host interface, or this cast throws.
        val env = context.applicationContext as UIContextHost
        env.getTrustCryptoApplication()
        // valueOf("STD") resolves to STD, so the child built here is a NumericInputView2.
        numericView = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> NumericInputView2(context)
            ProtocolVariant.FNS -> NumericInputView3(context)
        }
        addView(numericView)
        numericView.apply {
            numericChangedListener = request.Action { handleNumericChanged() }
            enterEventListener = ActionTask(0, this@NumericCodeView)
        }
    }

    /**
     * Not a scrolling container, so children's pressed state is shown without delay.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    /** Shows the bound item's text as the entered code. */
    private fun updateNumeric(value: String?) {
        numericView.numeric = value
    }

    /**
     * Writes the entered code back into the bound item and runs its text listener
     * (ContinuationAction kind 7).
     */
    private fun handleNumericChanged() {
        app.flow.ContinuationAction(0, this, NumericCodeView::class.java, "handleNumericChanged", "handleNumericChanged()V", 0, 7).invoke()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Sizes are converted to dp before positioning, and the frame is finally laid out by
        // DataUtils2.layoutInRect.
        val parentRect = DPRect(
            pxToDpInt(context, width),
            pxToDpInt(context, height)
        )
        val child = numericView
        val childSize = DPSize(
            pxToDpInt(child.context, child.measuredWidth),
            pxToDpInt(child.context, child.measuredHeight)
        )
        // Center the child within this view
        val frame = ViewUtils.withSize(parentRect, childSize).apply {
            // Horizontal centering: a 300 dp wide parent and a 200 dp wide child move the origin
            // right by 50 dp.
            originX += (parentRect.sizeWidth - sizeWidth) / 2f
            originY = ConstraintUtils.scaleValue(parentRect.sizeHeight, sizeHeight, 2f, originY)
        }
        DataUtils2.layoutInRect(child, frame)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val child = numericView
        // The child gets this view's own specs unchanged, and its measured size is then resolved
        // against them.
        child.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            ViewHelpers.resolveSize(child.measuredWidth, widthMeasureSpec),
            ViewHelpers.resolveSize(child.measuredHeight, heightMeasureSpec)
        )
    }
}
