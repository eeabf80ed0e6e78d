/*
 * Draws a centred numeric entry field over an outlined background, with a clear button at the
 * right and a placeholder and a template-formatted mask stacked over the same centred area. Text
 * reaches the field through the numeric and template setters, which raise updatingFromCode around
 * their write, or through applyInput, which derives digits, shows the clear button or placeholder,
 * reformats the mask and notifies the change listener. The numericType setter ties the field type
 * to autofill hints, the SMS receiver and, for RUPHONE, a fixed template. Attaching and detaching
 * register and release the autofill callback and SMS receiver, and onLayout places children from
 * sizes computed in onMeasure.
 */
package ui.numeric

import android.content.Context
import android.telephony.TelephonyManager
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.auth5.ActionHandler
import app.contextmenu.ClampedEditText
import app.contextmenu.ContextMenuLongClickListener
import app.contextmenu.DispatchingTextWatcher
import app.contextmenu.FocusChangeListener
import app.flow.ViewRunnable
import app.form.NumericFieldType
import app.form2.ActionTask
import request.Action
import app.selection.ButtonSize
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.DialogAction
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.ui.util.getStatusColor
import app.url.DigitMatchMode
import app.util5.ViewUtils2
import app.util5.ViewHelpers.makeAtMostSpec as atMostSpec
import app.util5.LayoutUtils.getSizeForStyle as contentSize
import app.util5.dpToPx
import app.util5.exactSpec
import app.util5.TaskUtils.extractDigitsByTemplate
import app.util5.TaskUtils.formatWithTemplate
import app.util5.LayoutUtils.getIconSizeDimen
import app.util5.LayoutUtils.getSizeFromContext
import app.util5.getTextString
import app.util5.inset
import app.util5.layoutInRect
import app.util5.CommonUtils.normalizePhoneNumber
import app.util5.pxToDpInt
import app.util5.resolveMeasuredSize
import app.util5.setEditorActionHandler
import app.util5.setPaddingSize
import app.util5.setTextKeepingCursor
import app.util5.shiftBySize
import app.util5.LayoutUtils.getSmallSize
import app.util5.withAlpha
import app.util5.withSize
import app.view.CellTextView
import ui.ring.OutlineView
import ui.ring.SpinnerView
import java.util.EnumSet

internal class NumericInputView3(context: Context) : NumericInputView(context) {

    // ---------------------------------------------------------------------
    // Child views
    // ---------------------------------------------------------------------
    @JvmField val actionButton: OutlineView =
        OutlineView(context).apply {
            // Long clicks are handled by the container's own listener set in init, not by this
            // background child.
            isLongClickable = false
        }

    @JvmField
    internal val inputField: ClampedEditText =
        ClampedEditText(context).apply {
            gravity = Gravity.CENTER
            isSingleLine = true
            setTextAppearance(android.R.style.TextAppearance_Material_Medium)
            inputType = InputType.TYPE_CLASS_NUMBER
            isFocusable = true
            isFocusedByDefault = true
            // The flags are ORed into the existing options so nothing already set is lost;
            // NO_EXTRACT_UI keeps the keyboard from replacing the field with a fullscreen editor,
            // and ACTION_DONE is the action routed to the editor action handler in init.
            imeOptions = imeOptions or
                    EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                    EditorInfo.IME_ACTION_DONE
        }

    /**
     * Text layer holding the formatted digits; only updateMaskedText writes its text, and onLayout
     * centres it in the same area as the input field.
     */
    @JvmField val maskedText: CellTextView =
        CellTextView(context).apply {
            setTextAppearance(android.R.style.TextAppearance_Material_Medium)
            setTextColor(getSectionColor(context, SyncRole.MASTER))
            setTintColor(getStatusColor(context, DialogAction.DO))
            paddedGlyph = '_'
        }

    /**
     * Hint text at half the status colour's alpha; applyInput shows it only while the field is
     * unfocused and empty.
     */
    @JvmField val placeholderView: TextView =
        TextView(context).apply {
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            setTextAppearance(android.R.style.TextAppearance_Material_Medium)
            setTextColor(
                withAlpha(
                    getStatusColor(context, DialogAction.NONE),
                    0.5f
                )
            )
        }

    @JvmField val clearButton: SpinnerView =
        SpinnerView(context).apply {
            visibility = INVISIBLE
            // Measured once here with unspecified specs because onMeasure never measures this
            // child again but reads its measuredWidth for the field width and onLayout reads both
            // measured sizes.
            measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }

    // ---------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------
    private var templateText: CharSequence = ""
    /**
     * Backing value for numericType; assigning through the property also updates autofill hints,
     * the SMS receiver and possibly the template.
     */
    private var numericFieldType = NumericFieldType.ANY

    // ---------------------------------------------------------------------
    // Listeners
    // ---------------------------------------------------------------------

    private var changedListener: Action? = null
    private var enterListener: Action? = null

    // Autofill
    @JvmField var autofillRegistered = false
    /**
     * Created lazily on the first updateAutofill that gets past both early returns and then
     * reused, so registerCallback and unregisterCallback always receive the same instance.
     */
    internal var autofillCallback: AutofillEventCallback? = null
    /**
     * Reset to 0 whenever the autofill registration is dropped.
     */
    @JvmField var autofillCount = 0
    /**
     * Closed and cleared together with the autofill registration.
     */
    @JvmField var taskHandle: ViewRunnable? = null

    // SMS
    internal var smsReceiverHandle: AutoCloseable? = null

    // Control flags
    @JvmField var updatingFromCode = false
    /**
     * updatingFromCode is raised by the numeric and template setters and updatingText by
     * applyInput, each only for the duration of its own text write, so code running during that
     * text change can tell where the edit came from.
     */
    @JvmField var updatingText = false

    // ---------------------------------------------------------------------
    // Initialization
    // ---------------------------------------------------------------------
    init {
        // Children added later draw on top, so the placeholder and the mask appear above the input
        // field, and the background draws beneath everything.
        addView(actionButton)
        addView(clearButton)
        addView(inputField)
        addView(maskedText)
        addView(placeholderView)

        // Sets the floor used in onMeasure when the text plus vertical gaps is shorter.
        minimumHeight = getIconSizeDimen(context)
        setPaddingSize(getSizeFromContext(context))

        setOnClickListener(ClearClickListener(this, 0))
        setOnLongClickListener(ContextMenuLongClickListener(this, 2))
        inputField.onFocusChangeListener = FocusChangeListener(6, this)
        inputField.addTextChangedListener(DispatchingTextWatcher(this, 6))
        inputField.setEditorActionHandler(ActionTask(12, this)::invoke)
        clearButton.setOnClickListener(ClearClickListener(this, 1))
    }

    override var enterEventListener: Action?
        get() = enterListener
        set(value) {
            this.enterListener = value
        }

    override var numeric: String?
        get() = inputField.text?.toString()
        set(value) {
            updatingFromCode = true
            // An empty string replaces null so the field never receives a null text.
            inputField.setTextKeepingCursor(value.orEmpty())
            updatingFromCode = false
        }

    override var numericChangedListener: Action?
        get() = changedListener
        set(value) {
            changedListener = value
        }

    override var numericType: NumericFieldType
        get() = numericFieldType
        set(value) {
            numericFieldType = value

            // The branch reads the property getter, which already returns the newly stored value.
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

            // Re-evaluated because SMS_CODE is one of the conditions for holding a receiver;
            // switching away from it closes any open receiver.
            updateSmsReceiver(isAttachedToWindow)

            // Assigning the template also clears the field's text, so switching to RUPHONE
            // discards current input.
            if (value == NumericFieldType.RUPHONE) {
                template = "+7 (XXX) XXX-XX-XX"
            }
        }

    override var placeholder: String?
        get() = placeholderView.text?.toString()
        set(value) {
            placeholderView.text = value
        }

    override var template: CharSequence
        get() = templateText
        set(value) {
            updatingFromCode = true
            templateText = value
            // Any existing digits are dropped whenever the template changes, since they were
            // entered against the old one.
            inputField.setTextKeepingCursor("")
            updatingFromCode = false
        }

    // ---------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // super runs first; autofill registers only if the field is already focused, while the SMS
        // receiver depends on type and enabled state.
        updateAutofill(true)
        updateSmsReceiver(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        updateAutofill(false)
        updateSmsReceiver(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = this.context
        // All placement below is done in dp and converted back by layoutInRect.
        val width = pxToDpInt(context, this.width)
        val height = pxToDpInt(context, this.height)

        val paddingLeft = pxToDpInt(context, paddingLeft)
        val paddingTop = pxToDpInt(context, paddingTop)
        val paddingRight = pxToDpInt(context, paddingRight)
        val paddingBottom = pxToDpInt(context, paddingBottom)

        // The view's own bounds minus padding; every child is positioned inside this rectangle.
        val innerRect = DPRect(width, height).apply {
            originX += paddingLeft
            originY += paddingTop
            sizeWidth -= (paddingLeft + paddingRight)
            sizeHeight -= (paddingTop + paddingBottom)
        }

        // Background
        val backgroundSize = DPSize(pxToDpInt(context, actionButton.measuredWidth), pxToDpInt(context, actionButton.measuredHeight))
        // Centres the background at its measured size; for example an inner width of 300dp and a
        // 280dp background gives an x offset of 10dp.
        val backgroundRect = innerRect.withSize(backgroundSize).apply {
            originX += (innerRect.sizeWidth - sizeWidth) / 2f
            originY += (innerRect.sizeHeight - sizeHeight) / 2f
        }
        actionButton.layoutInRect(backgroundRect)

        // The context must implement PreviewStore or this cast throws; the gap for that button
        // size shrinks the background rect into the content rect. Because apply returns its
        // receiver, contentRect and availableRect below are the same object as backgroundRect, so
        // the background child has to be laid out before these mutations.
        val gapSize = getSmallSize((context as PreviewStore).buttonSize)

        // The background rect is shrunk in place and reused for the content
        val contentRect = backgroundRect.apply { shiftBySize(this, gapSize) }

        val switcherSize =
            DPSize(pxToDpInt(context, clearButton.measuredWidth), pxToDpInt(context, clearButton.measuredHeight))
        // The clear button is aligned to the right edge of the content rect and centred
        // vertically, computed before the inset below changes that rect.
        val switcherRect = contentRect.withSize(switcherSize).apply {
            originX += contentRect.sizeWidth - sizeWidth
            originY += (contentRect.sizeHeight - sizeHeight) / 2f
        }
        clearButton.layoutInRect(switcherRect)
        // Insetting by the button width plus one gap leaves a region whose centre is where the
        // three text layers are placed.
        val availableRect = contentRect.apply {
            inset(switcherRect.sizeWidth + gapSize.width, 0f)
        }

        // The input field, placeholder and mask are each centred independently at their own
        // measured size, so they overlap rather than stacking.
        val inputSize = DPSize(pxToDpInt(context, inputField.measuredWidth), pxToDpInt(context, inputField.measuredHeight))
        val inputRect = availableRect.withSize(inputSize).apply {
            originX += (availableRect.sizeWidth - sizeWidth) / 2f
            originY += (availableRect.sizeHeight - sizeHeight) / 2f
        }
        inputField.layoutInRect(inputRect)

        // Layout placeholder text view
        val maskWidth = pxToDpInt(context, placeholderView.measuredWidth)
        val maskHeight = pxToDpInt(context, placeholderView.measuredHeight)
        val placeholderSize = DPSize(maskWidth, maskHeight)
        val placeholderRect = availableRect.withSize(placeholderSize).apply {
            originX += (availableRect.sizeWidth - sizeWidth) / 2f
            originY += (availableRect.sizeHeight - sizeHeight) / 2f
        }
        placeholderView.layoutInRect(placeholderRect)

        // Layout mask text view
        val maskedSize = DPSize(pxToDpInt(context, maskedText.measuredWidth), pxToDpInt(context, maskedText.measuredHeight))
        val maskedRect = availableRect.withSize(maskedSize).apply {
            originX += (availableRect.sizeWidth - sizeWidth) / 2f
            originY += (availableRect.sizeHeight - sizeHeight) / 2f
        }
        maskedText.layoutInRect(maskedRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val context = getContext()

        // Width is capped at 320dp or 370dp by button size, then at the space inside the padding;
        // with 1000px offered, 32px padding each side and density 2, the cap is min(640, 936) =
        // 640px.
        val maxWidth = dpToPx(
            context = context,
            dp = when ((context as PreviewStore).buttonSize) {
                ButtonSize.NORMAL -> 320f
                ButtonSize.WIDE -> 370f
            },
        ).coerceAtMost(
            maxOf(0, measuredWidth - (paddingLeft + paddingRight))
        )

        val contentHeight = maxOf(
            0, measuredHeight - (paddingTop + paddingBottom)
        )

        val buttonSize = contentSize(context)
        val clearWidth = clearButton.measuredWidth +
                buttonSize.width
        // Reserves the buttonSize width plus the clear button's width and another buttonSize width
        // on each side; with a 16px buttonSize width and a 48px clear button that is (16 + 64) × 2
        // = 160, leaving 480px for the field.
        val fieldWidth = maxWidth -
                (buttonSize.width + clearWidth) * 2

        // Height left for the text between the vertical insets
        val clearHeight = contentHeight -
                buttonSize.height * 2

        // The input field gets an exact width so it spans the whole text area, while the mask and
        // placeholder are only capped at it.
        val widthSpec = exactSpec(fieldWidth)
        val heightSpec =
            atMostSpec(clearHeight)

        inputField.measure(
            widthSpec,
            heightSpec
        )
        maskedText.measure(
            atMostSpec(fieldWidth),
            atMostSpec(clearHeight)
        )

        placeholderView.measure(
            atMostSpec(fieldWidth),
            atMostSpec(clearHeight)
        )

        // The mask's height is not included in this total.
        val textHeight = maxOf(
            inputField.measuredHeight,
            placeholderView.measuredHeight
        )

        // Adds one buttonSize height above and below the text; e.g. 40px text and 12px insets give
        // 64px unless minimumHeight is larger.
        val totalHeight = maxOf(
            textHeight + buttonSize.height * 2,
            minimumHeight
        )

        val backgroundWidthSpec =
            exactSpec(maxWidth)
        val backgroundHeightSpec =
            exactSpec(totalHeight)

        // The background is measured to the full content box so onLayout can centre it and derive
        // the other rectangles from it.
        actionButton.measure(
            backgroundWidthSpec,
            backgroundHeightSpec
        )

        // Padding is added back and the result is reconciled with the parent's specs by
        // resolveMeasuredSize.
        setMeasuredDimension(
            resolveMeasuredSize(
                paddingLeft + maxWidth + paddingRight,
                widthMeasureSpec
            ),
            resolveMeasuredSize(
                paddingTop + totalHeight + paddingBottom,
                heightMeasureSpec
            )
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Uses isEnabled after super so every child mirrors the state actually stored.
        actionButton.setDisabled(!isEnabled)
        clearButton.isEnabled = isEnabled
        inputField.isEnabled = isEnabled

        placeholderView.alpha = if (isEnabled) {
            1f
        } else {
            0.5f
        }

        maskedText.alpha = if (isEnabled) {
            1f
        } else {
            0.5f
        }

        // Must follow setting inputField.isEnabled, because updateSmsReceiver reads that flag to
        // decide whether to hold a receiver.
        updateSmsReceiver(isAttachedToWindow)
    }

    override fun setFired(fired: Boolean) {
        actionButton.setFired(fired)
    }

    /**
     * The view does not scroll, so the ViewGroup contract allows pressed state to show at once
     * instead of after a tap delay.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    fun applyInput(rawInput: String?) {
        // Only RUPHONE tries phone normalisation first; if that yields null, or for every other
        // type, digits are extracted using the current template.
        val digits = (
            if (numericType == NumericFieldType.RUPHONE) {
                normalizePhoneNumber(rawInput)
            } else {
                null
            }
        ) ?: extractDigitsByTemplate(rawInput, template)

        updatingText = true
        inputField.setTextKeepingCursor(digits)
        updatingText = false

        // Only one indicator is updated per call: while focused the clear button appears for
        // non-empty text, while unfocused the placeholder appears for empty text; the other keeps
        // its last visibility.
        if (inputField.isFocused) {
            clearButton.visibility =
                if (inputField.text.isNullOrEmpty()) INVISIBLE else VISIBLE
        } else {
            placeholderView.visibility =
                if (inputField.text.isNullOrEmpty()) VISIBLE else INVISIBLE
        }

        updateMaskedText()
        // Invoked on every call, even when the resulting text equals the previous text.
        numericChangedListener?.invoke()
    }

    fun updateAutofill(attached: Boolean) {
        val context = getContext()
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // With no SIM nothing new is registered; an existing registration is still removed below.
        if (!autofillRegistered && TelephonyManager.SIM_STATE_ABSENT == telephonyManager.simState) {
            return
        }

        // The SIM check above lets an existing registration through so it can still be removed;
        // without an AutofillManager nothing is done at all.
        val autofillManager = getContext().getSystemService(AutofillManager::class.java)
        if (autofillManager == null) {
            return
        }

        if (autofillCallback == null) {
            autofillCallback = AutofillEventCallback(this, 1)
        }

        val inputField = inputField

        // Registration requires both focus and attachment; any other combination falls through to
        // teardown, which only acts if a registration exists.
        if (inputField.isFocused && attached) {
            if (!autofillRegistered) {
                autofillRegistered = true
                autofillManager.registerCallback(autofillCallback!!)
                // After registering, autofill is requested for the field right away.
                autofillManager.requestAutofill(inputField)
            }
        } else {
            if (autofillRegistered) {
                autofillRegistered = false
                // Teardown clears the pending task, the counter and the callback before cancelling
                // the autofill session, leaving state ready for the next registration.
                taskHandle?.close()
                taskHandle = null
                autofillCount = 0
                autofillManager.unregisterCallback(autofillCallback)
                // Clear any pending autofill
                autofillManager.cancel()
            }
        }
    }

    fun updateMaskedText() {
        // Padding is used while the field is focused or has text; an unfocused empty field gets no
        // pad character.
        val cursorPosition = inputField.isFocused || !inputField.text.isNullOrEmpty()
        val padChar = if (cursorPosition) '_' else null
        val flags = EnumSet.of(
            DigitMatchMode.IGNORE_NON_DIGITS,
            DigitMatchMode.CUT_IF_SHORTER
        )
        // Non-digit characters are ignored and the output is cut when input is shorter than the
        // template.
        val formatted = inputField.getTextString()?.let { input ->
            formatWithTemplate(
                input,
                template,
                flags,
                padChar
            )
        }

        val masked = formatted.toString()

        maskedText.text = masked
    }

    internal fun updateSmsReceiver(attached: Boolean) {
        // Called from attach, detach, the numericType setter and setEnabled; it holds a receiver
        // only when all three conditions are true.
        if (numericType == NumericFieldType.SMS_CODE && inputField.isEnabled && attached) {
            // Returning here keeps repeated calls from opening a duplicate receiver.
            if (this.smsReceiverHandle != null) {
                return
            }
            val context = this.getContext()
            this.smsReceiverHandle = ViewUtils2.createReceiver(context, ActionHandler(14, this))
        } else {
            // Closing is done on each call that fails the conditions, and a null handle makes it a
            // no-op.
            smsReceiverHandle?.close()
            smsReceiverHandle = null
        }
    }
}
