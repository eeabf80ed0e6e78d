package app.form2

import android.content.Context
import idpoint.impl_window.common.common.PresentationContextHost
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
import ui.password2.BasePasswordView
import ui.password2.InlinePasswordView
import ui.password2.StackedPasswordView

class PasswordInputField(context: Context) : LifecycleViewGroup(context) {

    private var binding1: LiveDataBinding? = null
    private var binding2: LiveDataBinding? = null
    private var binding3: LiveDataBinding? = null
    private var binding4: LiveDataBinding? = null
    @JvmField
    val inputView: BasePasswordView
    var needsRefresh = false

    init {
        // Construction needs an application context that is both a PresentationContextHost and a
        // MainApplication; otherwise either cast throws ClassCastException.
        val app = context.applicationContext as PresentationContextHost
        (app as MainApplication).trustCryptoApplication

        // valueOf with the fixed name "STD" always yields STD, so a StackedPasswordView is built;
        // an unknown name would throw IllegalArgumentException.
        inputView = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> StackedPasswordView(context)
            ProtocolVariant.FNS -> InlinePasswordView(context)
        }
        addView(inputView)
        inputView.setPasswordChangedListener(::handlePasswordChanged)
        inputView.setEnterEventListener(ActionTask(1, this))
    }

    /** Writes the typed password back into the item (ContinuationAction kind 8). */
    private fun handlePasswordChanged() {
        app.flow.ContinuationAction(0, this, PasswordInputField::class.java, "handlePasswordChanged", "handlePasswordChanged()V", 0, 8).invoke()
    }

    var item: PasswordState? = null
        set(value) {
            // The old item is dropped and every binding closed before the view is reset, so no
            // observer of the previous state can write into the cleared view.
            field = null
            binding1?.close()
            binding1 = null
            binding2?.close()
            binding2 = null
            binding3?.close()
            binding3 = null
            binding4?.close()
            binding4 = null

            inputView.setPassword("")
            inputView.setPlaceholder("")
            inputView.setEnabled(false)
            inputView.setFired(false)

            // A null item leaves the view empty and disabled with no bindings.
            field = value ?: return

            binding1 = observe(value.text) { updatePassword(it as String?) }
            binding2 = observe(value.errors, InputCallback(this, 0))
            binding3 = observe(value.enabled, InputCallback(this, 1))
            binding4 = observe(value.visible, InputCallback(this, 2))
        }

    /** Shows the item's password (ScreenActionHandler kind 11). */
    private fun updatePassword(value: String?) {
        app.presentation.bridge.ScreenActionHandler(1, this, PasswordInputField::class.java, "updatePassword", "updatePassword(Ljava/lang/String;)V", 0, 11).invoke(value)
    }

    override fun shouldDelayChildPressedState() = false

    override fun onLayout(isChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val contentW = pxToDpInt(context, width)
        val contentH = pxToDpInt(context, height)

        val container = DPRect(contentW, contentH)

        val childW = pxToDpInt(inputView.context, inputView.measuredWidth)
        val childH = pxToDpInt(inputView.context, inputView.measuredHeight)

        val slot = ViewUtils.withSize(container, DPSize(childW, childH))

        // The origin moves by half the spare space. A container 300dp wide and a slot 200dp wide
        // move it right by 50dp; a larger child gives a negative offset.
        slot.originX += (container.sizeWidth - slot.sizeWidth) / 2f
        slot.originY += (container.sizeHeight - slot.sizeHeight) / 2f

        DataUtils2.layoutInRect(inputView, slot)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent specs go to the child unchanged, and this view takes the child's size
        // resolved against those same specs.
        inputView.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            ViewHelpers.resolveSize(inputView.measuredWidth, widthMeasureSpec),
            ViewHelpers.resolveSize(inputView.measuredHeight, heightMeasureSpec)
        )
    }
}
