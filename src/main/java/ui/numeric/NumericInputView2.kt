package ui.numeric

import android.content.Context
import android.telephony.TelephonyManager
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.TextView
import app.auth5.ActionHandler
import app.contextmenu.ClampedEditText
import app.contextmenu.ContextMenuLongClickListener
import app.contextmenu.DispatchingTextWatcher
import app.contextmenu.FocusChangeListener
import app.flow.ViewRunnable
import app.form.NumericFieldType
import app.form2.ActionTask
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.DialogAction
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.ui.util.getStatusColor
import app.url.DigitMatchMode
import app.util5.LayoutUtils
import app.util5.TaskUtils
import app.util5.ViewHelpers
import app.util5.ViewUtils2
import app.util5.dpToPx
import app.util5.CommonUtils.normalizePhoneNumber as getNormalizedPhoneNumber
import app.util5.getTextString
import app.util5.inset
import app.util5.layoutInRect
import app.util5.pxToDp
import app.util5.setEditorActionHandler
import app.util5.setTextKeepingCursor
import app.util5.shiftBySize
import app.util5.withSize
import app.view.CellTextView
import java.util.EnumSet
import request.Action
import ui.ring.RingView
import ui.ring.SpinnerView

class NumericInputView2(context: Context) : NumericInputView(context) {

    /**
     * True only while the autofill callback is registered and autofill has been requested for
     * inputField; the early returns in updateAutofill check it so registering and unregistering
     * each happen once per transition.
     */
    @JvmField var autofillRegistered = false

    /**
     * Reset to 0 whenever autofill is unregistered in updateAutofill.
     */
    @JvmField var autofillState = 0

    /**
     * Closed and cleared when autofill is unregistered, so no pending task survives detaching or
     * losing focus.
     */
    @JvmField var autofillTask: ViewRunnable? = null

    /**
     * Created lazily on the first updateAutofill call that gets past the SIM and service checks,
     * then reused, so the same instance is passed to registerCallback and unregisterCallback.
     */
    var autofillCallback: AutofillEventCallback? = null

    /**
     * Non-null only while the field is an attached, enabled SMS_CODE field; updateSmsRetriever
     * closes it and sets it back to null in every other state.
     */
    var smsRetriever: AutoCloseable? = null

    /**
     * Set to true only for the duration of the programmatic writes done by the numeric and
     * template setters.
     */
    @JvmField var settingNumeric = false

    /**
     * Set to true only while applyFormattedNumber writes the formatted text back into inputField.
     */
    @JvmField var settingText = false

    /**
     * Long clicks are handled by this view's own long-click listener set in init, not by the
     * frame.
     */
    @JvmField val frameView: RingView = RingView(context).apply {
        setLongClickable(false)
    }

    @JvmField
    val inputField = ClampedEditText(context).apply {
        gravity = Gravity.CENTER
        isSingleLine = true
        setTextAppearance(android.R.style.TextAppearance_Material_Medium)
        inputType = InputType.TYPE_CLASS_NUMBER
        isFocusable = true
        isFocusedByDefault = true
        imeOptions = imeOptions or 0x10000006 // IME_FLAG_NO_EXTRACT_UI or IME_ACTION_DONE
    }

    /**
     * The '_' glyph matches the padding character that updateMaskText passes to the template
     * formatter.
     */
    @JvmField val maskView = CellTextView(context).apply {
        setTextAppearance(android.R.style.TextAppearance_Material_Medium)
        setTextColor(getSectionColor(context, SyncRole.MASTER))
        setTintColor(getStatusColor(context, DialogAction.DO))
        paddedGlyph = '_'
    }

    val placeholderView = TextView(context).apply {
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
        isSingleLine = true
        setTextAppearance(android.R.style.TextAppearance_Material_Small)
        setTextColor(getStatusColor(context, DialogAction.NONE))
    }

    /**
     * Measured once here with unspecified specs; onMeasure reads clearButton.measuredWidth but
     * never measures it again, so this first measurement sizes the side slots.
     */
    @JvmField val clearButton = SpinnerView(context).apply {
        visibility = View.INVISIBLE
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Children are added in this order, so with default drawing order the mask is drawn above the
     * input field and the placeholder above both.
     */
    init {
        addView(frameView)
        addView(clearButton)
        addView(inputField)
        addView(maskView)
        addView(placeholderView)
        clipToPadding = false
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context))
        minimumHeight = LayoutUtils.getIconSizePx(context)
        setOnClickListener(FocusClickListener(this, 0))
        setOnLongClickListener(ContextMenuLongClickListener(this, index = 1))
        inputField.onFocusChangeListener = FocusChangeListener(5, this)
        inputField.addTextChangedListener(DispatchingTextWatcher(this, 5))
        inputField.setEditorActionHandler(ActionTask(kind = 11, target = this)::invoke)
        clearButton.setOnClickListener(FocusClickListener(this, 1))
    }

    /**
     * For RUPHONE the phone normaliser is tried first, and its null result falls back to
     * extracting digits by the current template; every other type goes straight to the template
     * extraction.
     */
    fun applyFormattedNumber(rawText: String) {
        val formatted = (if (numericType == NumericFieldType.RUPHONE) {
                getNormalizedPhoneNumber(rawText)
            } else {
                null
            }) ?:
                TaskUtils.extractDigitsByTemplate(rawText, template)

        // settingText is raised only around the write, so it is true while the text watcher runs
        // for this change and false again before the listener below fires.
        settingText = true
        inputField.setTextKeepingCursor(formatted)
        settingText = false

        // The clear button is shown only when there is text, and its visibility is changed here
        // only while the field has focus.
        if (inputField.isFocused) {
            clearButton.visibility = if (inputField.text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }

        // The mask is refreshed before numericChangedListener runs, so the listener sees the field
        // and mask already in step.
        updateMaskText()
        numericChangedListener?.a()
    }

    override var numericChangedListener: Action? = null

    /**
     * Called with the attach state from attach, detach and elsewhere; registration needs
     * inputField to be both focused and attached, and any other combination tears down an existing
     * registration.
     */
    fun updateAutofill(isAttached: Boolean) {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Nothing new is registered without a SIM; an existing registration is still removed below.
        if (!autofillRegistered && TelephonyManager.SIM_STATE_ABSENT == telephonyManager.simState) {
            return
        }

        val autofillManager = context.getSystemService(AutofillManager::class.java) ?: return

        if (autofillCallback == null) {
            autofillCallback = AutofillEventCallback(this, 0)
        }

        val view = inputField
        // For example, focused but detached gives false, so a registered callback is removed, the
        // task closed and autofill cancelled.
        val shouldRegister = view.isFocused && isAttached

        if (shouldRegister) {
            if (autofillRegistered) return

            autofillRegistered = true
            autofillManager.registerCallback(autofillCallback)
            autofillManager.requestAutofill(view)
        } else {
            if (!autofillRegistered) return

            autofillRegistered = false
            autofillTask?.close()
            autofillTask = null
            autofillState = 0
            autofillManager.unregisterCallback(autofillCallback)
            autofillManager.cancel()
        }
    }

    /**
     * Keeps at most one receiver: a second call while the conditions hold returns without creating
     * another, and any failed condition closes and drops the existing one.
     */
    fun updateSmsRetriever(isAttached: Boolean) {
        if (numericType == NumericFieldType.SMS_CODE && inputField.isEnabled && isAttached) {
            if (smsRetriever != null) return
            val context = context
            smsRetriever = ViewUtils2.createReceiver(
                context,
                ActionHandler(
                    kind = 13,
                    target = this
                )
            )
            return
        }

        smsRetriever?.close()
        smsRetriever = null
    }

    fun updateMaskText() {
        // Padding is requested only when the field is focused or already holds text; an empty
        // unfocused field passes null as the padding character.
        val paddingChar = if (inputField.isFocused || !inputField.text.isNullOrEmpty()) '_' else null
        val matchModes = EnumSet.of(DigitMatchMode.IGNORE_NON_DIGITS, DigitMatchMode.CUT_IF_SHORTER)
        val digits = inputField.getTextString()
        val formattedText = if (digits != null) {
            TaskUtils.formatWithTemplate(
                digits,
                this.template,
                matchModes,
                paddingChar
            )
        } else {
            null
        }

        // The template formatter is given the digits with non-digits ignored and cut when shorter,
        // so the mask tracks what the user has typed so far.
        maskView.text = formattedText.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAutofill(true)
        updateSmsRetriever(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateAutofill(false)
        updateSmsRetriever(false)
    }

    /**
     * Works in dp: the view size and padding are converted from px, and each child's measured px
     * size becomes a dp rectangle that layoutInRect positions; the framework's position arguments
     * are not used.
     */
    override fun onLayout(p1: Boolean, p2: Int, p3: Int, p4: Int, p5: Int) {
        val sanitizedRect = DPRect(context.pxToDp(width), context.pxToDp(height))
        val paddingLeftDp = context.pxToDp(paddingLeft)
        val paddingTopDp = context.pxToDp(paddingTop)
        val paddingRightDp = context.pxToDp(paddingRight)
        val paddingBottomDp = context.pxToDp(paddingBottom)
        sanitizedRect.originX += paddingLeftDp
        sanitizedRect.originY += paddingTopDp
        sanitizedRect.sizeWidth -= paddingLeftDp + paddingRightDp
        sanitizedRect.sizeHeight -= paddingTopDp + paddingBottomDp
        val frameRect = withSize(
            sanitizedRect,
            DPSize(
                frameView.context.pxToDp(frameView.measuredWidth),
                frameView.context.pxToDp(frameView.measuredHeight)
            )
        )
        // centre the frame inside the padded bounds
        frameRect.originX += (sanitizedRect.sizeWidth - frameRect.sizeWidth) / 2f
        frameRect.originY += (sanitizedRect.sizeHeight - frameRect.sizeHeight) / 2f
        // After the frame is placed, frameRect is inset by the border thickness, so the remaining
        // children sit inside the drawn border.
        frameView.layoutInRect(frameRect)
        inset(
            rect = frameRect,
            dx = frameView.borderThicknessDP,
            dy = frameView.borderThicknessDP
        )
        // The small size comes from the hosting context's button size; it is used for both the
        // shift below and the extra gap next to the clear button.
        val smallSize = LayoutUtils.getSmallSize((context as PreviewStore).getButtonSize())
        shiftBySize(frameRect, smallSize)
        val clearButtonRect = withSize(
            frameRect,
            DPSize(
                clearButton.context.pxToDp(clearButton.measuredWidth),
                clearButton.context.pxToDp(clearButton.measuredHeight)
            )
        )
        // clear button sits at the right edge, vertically centred
        clearButtonRect.originX += (frameRect.sizeWidth - clearButtonRect.sizeWidth)
        clearButtonRect.originY += (frameRect.sizeHeight - clearButtonRect.sizeHeight) / 2f
        clearButton.layoutInRect(clearButtonRect)
        // dx combines the clear button width and the small gap, so the rectangle left for the text
        // block stays clear of the button.
        inset(
            rect = frameRect,
            dx = clearButtonRect.sizeWidth + smallSize.width,
            dy = 0.0f
        )
        val placeholderRect = withSize(
            frameRect,
            DPSize(
                placeholderView.context.pxToDp(placeholderView.measuredWidth),
                placeholderView.context.pxToDp(placeholderView.measuredHeight)
            )
        )
        val inputRect = withSize(
            frameRect,
            DPSize(
                inputField.context.pxToDp(inputField.measuredWidth),
                inputField.context.pxToDp(inputField.measuredHeight)
            )
        )
        // placeholder above the input, both centred as one block
        val totalHeight = placeholderRect.sizeHeight + inputRect.sizeHeight
        // Example: frame height 100, placeholder 20 and input 40 give a 60-high block moved down
        // 20, so the placeholder starts 20 below the frame top and the input 40 below it.
        frameRect.originY += (frameRect.sizeHeight - totalHeight) / 2f
        frameRect.sizeHeight = totalHeight
        placeholderRect.originX += (frameRect.sizeWidth - placeholderRect.sizeWidth) / 2f
        placeholderRect.originY = frameRect.originY
        placeholderView.layoutInRect(placeholderRect)
        inputRect.originX += (frameRect.sizeWidth - inputRect.sizeWidth) / 2f
        inputRect.originY = frameRect.originY + frameRect.sizeHeight - inputRect.sizeHeight
        inputField.layoutInRect(inputRect)
        val maskRect = withSize(
            inputRect,
            DPSize(
                maskView.context.pxToDp(maskView.measuredWidth),
                maskView.context.pxToDp(maskView.measuredHeight)
            )
        )
        // The mask is centred over the input rectangle, not laid out independently, so it stays
        // aligned with the typed digits.
        maskRect.originX += (inputRect.sizeWidth - maskRect.sizeWidth) / 2f
        maskRect.originY += (inputRect.sizeHeight - maskRect.sizeHeight) / 2f
        maskView.layoutInRect(maskRect)
    }

    /**
     * The width is a slot capped by the button size and the space the parent offers; the children
     * are measured inside that slot minus style margins and two clear-button-wide side columns,
     * and the frame is measured exactly around the result plus its border.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availableWidthPx = View.MeasureSpec.getSize(widthMeasureSpec)
        val availableHeightPx = View.MeasureSpec.getSize(heightMeasureSpec)
        // maximum width depends on the button size of the hosting context
        val maxSlotPx = context.dpToPx(
            dp = when ((context as PreviewStore).getButtonSize().ordinal) {
                // Only ordinals 0 and 1 map to a maximum width; any other button size throws
                // NoWhenBranchMatchedException.
                0 -> 320f
                1 -> 370f
                else -> throw NoWhenBranchMatchedException()
            }
        )
        // Example: a 320dp cap of 840px and 1000px offered with 40px of padding gives min(840,
        // 960) = 840.
        val measuredSlotPx = maxSlotPx.coerceAtMost(
            maxOf(availableWidthPx - (paddingLeft + paddingRight), 0)
        )

        val adjustedAvailableHeightPx =
            maxOf(availableHeightPx - (paddingTop + paddingBottom), 0)

        val styleSize = LayoutUtils.getSizeForStyle(context)

        val contentWidthPx = measuredSlotPx - styleSize.width * 2
        val contentHeightPx = adjustedAvailableHeightPx - styleSize.height * 2

        // The input loses a clear-button-plus-style column on both sides; with an 840px slot,
        // style width 24 and clear width 48, content is 792 and the inner width 648.
        val innerWidthPx =
            contentWidthPx - (clearButton.measuredWidth + styleSize.width) * 2
        val inputWidthSpec = ViewHelpers.makeExactSpec(innerWidthPx)
        val inputHeightSpec = ViewHelpers.makeAtMostSpec(contentHeightPx)
        inputField.measure(inputWidthSpec, inputHeightSpec)

        val widthSpec = ViewHelpers.makeAtMostSpec(innerWidthPx)
        val heightSpec = ViewHelpers.makeAtMostSpec(contentHeightPx)
        maskView.measure(widthSpec, heightSpec)

        // The placeholder may use only the height left after the input's measured height, so the
        // two stacked never exceed the content height.
        val placeholderAvailableHeightPx = contentHeightPx - inputField.measuredHeight
        val placeholderWidthSpec = ViewHelpers.makeAtMostSpec(innerWidthPx)
        val placeholderHeightSpec = ViewHelpers.makeAtMostSpec(placeholderAvailableHeightPx)
        placeholderView.measure(placeholderWidthSpec, placeholderHeightSpec)

        val maxContentWidthPx = maxOf(inputField.measuredWidth, placeholderView.measuredWidth)
        val maxContentHeightPx = placeholderView.measuredHeight + inputField.measuredHeight
        // This adds back the same side columns and margins, so with the example above it returns
        // 648 + 144 + 48 = 840; the final width is never smaller than the slot.
        val measuredContentWidthPx =
            maxContentWidthPx + (clearButton.measuredWidth + styleSize.width) * 2 + styleSize.width * 2
        val measuredContentHeightPx = maxContentHeightPx + styleSize.height * 2
        val finalWidthPx = maxOf(measuredSlotPx, measuredContentWidthPx)
        val finalHeightPx = measuredContentHeightPx.coerceAtLeast(minimumHeight)

        // The border is added on both sides of each dimension, so the frame is larger than the
        // content by twice the border thickness.
        val borderThicknessPx = frameView.borderThicknessF.toInt()
        frameView.measure(
            ViewHelpers.makeExactSpec(borderThicknessPx + finalWidthPx + borderThicknessPx),
            ViewHelpers.makeExactSpec(borderThicknessPx + finalHeightPx + borderThicknessPx)
        )
        val measuredWidthWithPadding = finalWidthPx + paddingLeft + paddingRight
        val measuredHeightWithPadding = finalHeightPx + paddingTop + paddingBottom
        setMeasuredDimension(
            ViewHelpers.resolveSize(measuredWidthWithPadding, widthMeasureSpec),
            ViewHelpers.resolveSize(measuredHeightWithPadding, heightMeasureSpec)
        )
    }

    /**
     * isEnabled is read after super has stored the new state; disabling fades the text views to
     * half opacity and releases the SMS receiver through updateSmsRetriever.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        frameView.setDisabled(!isEnabled)
        clearButton.isEnabled = isEnabled
        inputField.isEnabled = isEnabled
        placeholderView.alpha = if (isEnabled) 1f else 0.5f
        maskView.alpha = if (isEnabled) 1f else 0.5f
        updateSmsRetriever(isAttachedToWindow)
    }

    /**
     * Returns the raw field text, which for RUPHONE is what applyFormattedNumber wrote back.
     */
    override var numeric: String?
        get() = inputField.text?.toString()
        set(value) {
            this.settingNumeric = true
            // A null value is written as an empty string, so reading numeric right after setting
            // null returns an empty string.
            inputField.setTextKeepingCursor(value.orEmpty())
            this.settingNumeric = false
        }

    override var placeholder: String?
        get() = placeholderView.text?.toString()
        set(value) {
            placeholderView.text = value
        }

    /**
     * Assigning a template always clears the current input, with settingNumeric raised around that
     * write.
     */
    override var template: CharSequence = ""
        set(value) {
            settingNumeric = true
            field = value
            inputField.setTextKeepingCursor("")
            settingNumeric = false
        }

    /**
     * Each type sets whether inputField takes part in autofill and which hint it offers; ANY opts
     * out and clears the hints.
     */
    override var numericType: NumericFieldType = NumericFieldType.ANY
        set(value) {
            field = value

            when (numericType) {
                NumericFieldType.ANY -> {
                    inputField.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                    inputField.setAutofillHints()
                }
                NumericFieldType.PHONE, NumericFieldType.RUPHONE -> {
                    inputField.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    inputField.setAutofillHints("phoneNumber")
                }
                NumericFieldType.SMS_CODE -> {
                    inputField.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    inputField.setAutofillHints("smsOTPCode")
                }
            }

            // Called after the new type is stored, so switching away from SMS_CODE closes the
            // receiver and switching to it creates one when attached and enabled.
            updateSmsRetriever(isAttachedToWindow)

            // Setting RUPHONE also assigns the fixed phone template, which through the template
            // setter empties the field.
            if (value == NumericFieldType.RUPHONE) {
                template = "+7 (XXX) XXX-XX-XX"
            }

        }

    override var enterEventListener: Action? = null

    /**
     * Only forwarded to the frame view; the field's text and state are left unchanged.
     */
    override fun setFired(isFired: Boolean) {
        frameView.setFired(isFired)
    }

    override fun shouldDelayChildPressedState(): Boolean = false
}
