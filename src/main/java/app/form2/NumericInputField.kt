package app.form2

import android.content.Context
import idpoint.impl_window.common.common.PresentationContextHost
import app.form.NumericFieldType
import app.form.PasswordState
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ProtocolVariant
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.pxToDpInt
import idpoint.application.MainApplication
import ui.numeric.NumericInputView
import ui.numeric.NumericInputView2
import ui.numeric.NumericInputView3

class NumericInputField(context: Context) : LifecycleViewGroup(context) {

    private var binding1: LiveDataBinding? = null
    private var binding2: LiveDataBinding? = null
    private var binding3: LiveDataBinding? = null
    private var binding4: LiveDataBinding? = null
    @JvmField
    val inputView: NumericInputView
    var needsRefresh = false

    init {
        // Construction needs an application context that is both a PresentationContextHost and a
        // MainApplication, or a cast throws ClassCastException.
        val app = context.applicationContext as PresentationContextHost
        (app as MainApplication).trustCryptoApplication

        // valueOf("STD") always yields STD, so NumericInputView2 is built. RUPHONE is set on
        // whichever view is created, before any item is bound.
        inputView = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> NumericInputView2(context)
            ProtocolVariant.FNS -> NumericInputView3(context)
        }.also { it.numericType = NumericFieldType.RUPHONE }
        addView(inputView)
        inputView.numericChangedListener = request.Action { handleNumericChanged() }
        inputView.enterEventListener = ActionTask(2, this)
    }

    /** Writes the typed number back into the item, with its country code (ContinuationAction kind 9). */
    private fun handleNumericChanged() {
        app.flow.ContinuationAction(0, this, NumericInputField::class.java, "handleNumericChanged", "handleNumericChanged()V", 0, 9).invoke()
    }

    var item: PasswordState? = null
        set(value) {
            // The item is cleared and all four bindings closed before the view is reset, so
            // callbacks from the previous state cannot reach the cleared view.
            field = null
            binding1?.close()
            binding1 = null
            binding2?.close()
            binding2 = null
            binding3?.close()
            binding3 = null
            binding4?.close()
            binding4 = null

            inputView.numeric = null
            inputView.placeholder = ""
            inputView.setEnabled(false)
            inputView.setFired(false)

            // With a null item the view stays cleared and disabled, and nothing is observed.
            field = value ?: return

            binding1 = observe(value.text) { updateNumeric(it as String?) }
            binding2 = observe(value.errors, InputFormBinder(this, 0))
            binding3 = observe(value.enabled, InputFormBinder(this, 1))
            binding4 = observe(value.visible, InputFormBinder(this, 2))
        }

    /** Shows the item's number without its country code (ScreenActionHandler kind 12). */
    private fun updateNumeric(value: String?) {
        app.presentation.bridge.ScreenActionHandler(1, this, NumericInputField::class.java, "updateNumeric", "updateNumeric(Ljava/lang/String;)V", 0, 12).invoke(value)
    }

    override fun shouldDelayChildPressedState() = false

    override fun onLayout(isChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val contentW = pxToDpInt(context, width)
        val contentH = pxToDpInt(context, height)

        val container = DPRect(contentW, contentH)

        val childW = pxToDpInt(inputView.context, inputView.measuredWidth)
        val childH = pxToDpInt(inputView.context, inputView.measuredHeight)

        val slot = ViewUtils.withSize(container, DPSize(childW, childH))

        // Vertical centring uses half the spare height. A container 120dp tall and a slot 48dp
        // tall move the origin down by 36dp.
        slot.originX += (container.sizeWidth - slot.sizeWidth) / 2f
        slot.originY += (container.sizeHeight - slot.sizeHeight) / 2f

        DataUtils2.layoutInRect(inputView, slot)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        inputView.measure(widthMeasureSpec, heightMeasureSpec)
        // The child is measured with the parent's own specs. This view then reports the child's
        // size resolved against those specs.
        setMeasuredDimension(
            ViewHelpers.resolveSize(inputView.measuredWidth, widthMeasureSpec),
            ViewHelpers.resolveSize(inputView.measuredHeight, heightMeasureSpec)
        )
    }
}
