package app.form2

import android.content.Context
import android.view.View
import idpoint.impl_window.common.common.PresentationContextHost
import app.form.PasswordState
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.selection.ProtocolVariant
import app.textfield.BorderedTextField
import app.textfield.PlainTextField
import app.textfield.TextFieldBase
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.pxToDpInt
import idpoint.application.MainApplication
import kotlin.math.max

class TextInputField(context: Context) : LifecycleViewGroup(context) {

    private var binding1: LiveDataBinding? = null
    private var binding2: LiveDataBinding? = null
    private var binding3: LiveDataBinding? = null
    private var binding4: LiveDataBinding? = null
    @JvmField
    val inputView: TextFieldBase
    var needsRefresh = false

    init {
        val app = context.applicationContext as PresentationContextHost
        (app as MainApplication).trustCryptoApplication

        // valueOf("STD") always yields STD, so a BorderedTextField is built; an unknown name would
        // throw IllegalArgumentException.
        inputView = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> BorderedTextField(context)
            ProtocolVariant.FNS -> PlainTextField(context)
        }
        addView(inputView)
        inputView.setTextChangedListener(::handleTextChanged)
    }

    /** Writes the typed text back into the item (ContinuationAction kind 10). */
    private fun handleTextChanged() {
        app.flow.ContinuationAction(0, this, TextInputField::class.java, "handleTextChanged", "handleTextChanged()V", 0, 10).invoke()
    }

    var item: PasswordState? = null
        set(value) {
            // The item is nulled and the bindings are closed before the view resets, so no old
            // observer can refill the view afterwards.
            field = null
            binding1?.close()
            binding1 = null
            binding2?.close()
            binding2 = null
            binding3?.close()
            binding3 = null
            binding4?.close()
            binding4 = null

            inputView.setText(null)
            inputView.setPlaceholder(null)
            inputView.setEnabled(false)
            inputView.setFired(false)

            // A null item leaves the field empty and disabled with no bindings.
            field = value ?: return

            binding1 = observe(value.text) { updateText(it as String?) }
            binding2 = observe(value.errors, OtherFormBinder(this, 0))
            binding3 = observe(value.enabled, OtherFormBinder(this, 1))
            binding4 = observe(value.visible, OtherFormBinder(this, 2))
        }

    /** Shows the item's text (ScreenActionHandler kind 6). */
    private fun updateText(value: String?) {
        app.presentation.bridge.ScreenActionHandler(1, this, TextInputField::class.java, "updateText", "updateText(Ljava/lang/String;)V", 0, 6).invoke(value)
    }

    /**
     * This is not a scrolling container, so a child's pressed state shows without the tap delay.
     */
    override fun shouldDelayChildPressedState() = false

    override fun onLayout(isChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val contentW = pxToDpInt(context, width)
        val contentH = pxToDpInt(context, height)

        val container = DPRect(contentW, contentH)

        // Shrink the container by the padding, converted to dp
        val padLeft = pxToDpInt(context, paddingLeft)
        val padTop = pxToDpInt(context, paddingTop)
        val padRight = pxToDpInt(context, paddingRight)
        val padBottom = pxToDpInt(context, paddingBottom)
        // With a width of 320dp and 8dp of padding on each side, the container becomes 304dp wide
        // and starts at 8dp.
        container.originX += padLeft
        container.originY += padTop
        container.sizeWidth -= padLeft + padRight
        container.sizeHeight -= padTop + padBottom

        val childW = pxToDpInt(inputView.context, inputView.measuredWidth)
        val childH = pxToDpInt(inputView.context, inputView.measuredHeight)

        val slot = ViewUtils.withSize(container, DPSize(childW, childH))

        // Centring is measured from the padded origin, so the child stays inside the padding. A
        // 304dp container and a 200dp slot add 52dp to the origin.
        slot.originX += (container.sizeWidth - slot.sizeWidth) / 2f
        slot.originY += (container.sizeHeight - slot.sizeHeight) / 2f

        DataUtils2.layoutInRect(inputView, slot)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val outerW = View.MeasureSpec.getSize(widthMeasureSpec)
        val outerH = View.MeasureSpec.getSize(heightMeasureSpec)

        // This is the space inside the padding, clamped at 0 so large padding never gives a
        // negative size. 400px with 16px on each side leaves 368px.
        val availW = max(outerW - paddingLeft - paddingRight, 0)
        val availH = max(outerH - paddingTop - paddingBottom, 0)

        // The child is capped at the space inside the padding rather than given the parent's
        // specs.
        val widthSpec = ViewHelpers.makeAtMostSpec(availW)
        val heightSpec = ViewHelpers.makeAtMostSpec(availH)

        inputView.measure(widthSpec, heightSpec)

        val measuredW = inputView.measuredWidth
        // A GONE child adds no height, but its measured width still counts.
        val measuredH = if (inputView.visibility == View.GONE) 0 else inputView.measuredHeight

        // Padding is added back before resolving, so this view's size includes it.
        setMeasuredDimension(
            ViewHelpers.resolveSize(measuredW + paddingLeft + paddingRight, widthMeasureSpec),
            ViewHelpers.resolveSize(measuredH + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }
}
