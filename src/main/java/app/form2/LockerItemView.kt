/*
 * Shows a bound form field as a title and lock switch row, an optional hint below it and a button
 * at the bottom. Assigning item closes the previous LiveData bindings through resetBindings and
 * opens new ones for the text, errors, hints and enabled values, each of which pushes into a child
 * view. onMeasure sizes the button first and gives the hint, then the switch and title, only the
 * height left over; onLayout repeats that order in dp, working upward from the bottom edge. The
 * width cap and the gaps come from the PreviewStore button size, so the context must implement
 * PreviewStore, and its application context must be a PresentationContextHost.
 */
package app.form2

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.form.FieldViewModel
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.picker.IconButton
import app.picker.TitledButton
import app.picker.TitledGroup
import app.picker.CheckedChangeListener
import app.selection.ButtonSize
import app.selection.DialogAction
import app.selection.PreviewStore
import app.selection.ProtocolVariant
import app.selection.SyncRole
import app.ui.util.getStatusColor as linkColor
import app.ui.util.getSectionColor as textColor
import app.util5.DataUtils2
import app.util5.NetworkAndIntentUtils
import app.util5.ViewUtils
import app.util5.dpSizeToSize
import app.util5.dpToPx
import app.util5.pxToDpInt
import app.util5.withSize
import kotlin.math.max
import widget.AppTextView
import androidx.appcompat.widget.SwitchCompat as SwitchView

/**
 * Lays out a title and lock switch row, an optional annotation below it and a button pinned to the
 * bottom, within a width capped at 320 dp, or 370 dp for the WIDE size.
 */
class LockerItemView(context: Context) : LifecycleViewGroup(context) {
    /**
     * Holds the bound item, or null when unbound; each assignment rebuilds every binding, even
     * when the same item is assigned again.
     */
    var item: FieldViewModel? = null
        set(newValue) {
            // Clearing the field before resetBindings means the old item's bindings are closed and
            // its values no longer reach the views. During the reset a button tap finds no item.
            field = null
            resetBindings()

            // Null leaves the view in the reset state, with the switch and button disabled and the
            // hint hidden.
            if (newValue == null) return
            field = newValue
            // Only the switch is enabled on bind; the button keeps its empty title and disabled
            // state from the reset until the item's errors and enabled values reach it.
            lockSwitch.isEnabled = true
            // Each observe call returns a binding that is kept in its job field so resetBindings
            // can close it on the next assignment.
            labelJob = observe(newValue.text) { titleLabel.text = it as CharSequence? }
            infoJob = observe(newValue.errors, TitleCallback(this, 0))
            lockerJob = observe(newValue.hints) { updateLockerAnnotation(it) }
            lockJob = observe(newValue.enabled) { updateLockState(it) }
        }

    /**
     * Its width is limited in onMeasure to leave room for the switch and a gap, so a long title is
     * cut with an ellipsis at the end. Links in it get their own color.
     */
    private val titleLabel: AppTextView =
            AppTextView(context, null).also {
                it.ellipsize = TextUtils.TruncateAt.END
                it.setTextAppearance(android.R.style.TextAppearance_Material_Small)
                it.setTextColor(textColor(context, SyncRole.MASTER))
                it.setLinkTextColor(linkColor(context, DialogAction.DO))
            }
    private val lockSwitch: SwitchView =
            SwitchView(context).also {
                NetworkAndIntentUtils.applySwitchTints(it)
            }
    /**
     * Shares the title's style but sets no link color. Its visibility, set by
     * updateLockerAnnotation, decides whether the measure and layout passes reserve room for it.
     */
    private val annotationLabel: AppTextView =
            AppTextView(context, null).also {
                it.ellipsize = TextUtils.TruncateAt.END
                it.setTextAppearance(android.R.style.TextAppearance_Material_Small)
                it.setTextColor(textColor(context, SyncRole.MASTER))
            }
    /**
     * TitledButton and IconButton are both TitledGroup, so the rest of the class uses only title,
     * isEnabled and the click listener.
     */
    @JvmField
    val titleButton: TitledGroup

    /**
     * The four job fields are non-null only while an item is bound.
     */
    private var labelJob: LiveDataBinding? = null
    private var infoJob: LiveDataBinding? = null
    private var lockerJob: LiveDataBinding? = null
    private var lockJob: LiveDataBinding? = null
    /**
     * When true, the switch's checked state is not overwritten from the item's enabled value,
     * although the button's enabled state still is.
     */
    @JvmField
    var lockState: Boolean = false

    init {
        (context.applicationContext as PresentationContextHost).app
        titleButton = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> TitledButton(context)
            ProtocolVariant.FNS -> IconButton(context)
        }

        addView(titleLabel)
        addView(annotationLabel)
        addView(lockSwitch)
        addView(titleButton)
        titleButton.setOnClickListener { didClickSelectionButton() }
        lockSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        // Calling resetBindings here gives a new view the same state as an unbound one.
        resetBindings()
    }

    /** The hint shows under the title row; without one the annotation is GONE and takes no room. */
    private fun updateLockerAnnotation(value: Any?) {
        val hint = value as CharSequence?
        annotationLabel.text = hint
        // An empty hint is treated like null and also hides the label.
        annotationLabel.visibility = if (hint.isNullOrEmpty()) View.GONE else View.VISIBLE
        requestLayout()
    }

    /**
     * The switch is checked, and the button enabled, while the item is not enabled. While the
     * switch itself writes the value (lockState), it is not set back.
     */
    private fun updateLockState(value: Any?) {
        // The enabled value must be a non-null Boolean, because a null would make the cast throw.
        titleButton.isEnabled = !(value as Boolean)
        if (lockState) return
        lockSwitch.isChecked = !(value as Boolean)
    }

    /** A tap on the button passes focus to the bound item. */
    private fun didClickSelectionButton() {
        item?.focusListener?.invoke()
    }

    /**
     * Each binding is closed before its field is cleared, so a closed binding is never left
     * referenced. The view state is then returned to the unbound defaults.
     */
    private fun resetBindings() {
        labelJob?.close()
        labelJob = null
        infoJob?.close()
        infoJob = null
        lockerJob?.close()
        lockerJob = null
        lockJob?.close()
        lockJob = null
        titleLabel.text = null

        lockSwitch.isChecked = false
        lockSwitch.isEnabled = false
        titleButton.title = ""
        titleButton.isEnabled = false

        annotationLabel.text = null
        annotationLabel.visibility = View.GONE
    }

    /**
     * Works in dp. It converts the size and padding from px, lays each child in a DPRect and
     * shrinks containerRect from the bottom after each step, so later children get only the space
     * above.
     */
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

        val unitSpacing = 2f

        val paddingLeftPx = paddingLeft
        val paddingTopPx = paddingTop
        val paddingRightPx = paddingRight
        val paddingBottomPx = paddingBottom
        val paddingLeftDp = pxToDpInt(context, paddingLeftPx)
        val paddingTopDp = pxToDpInt(context, paddingTopPx)
        val paddingRightDp = pxToDpInt(context, paddingRightPx)
        val paddingBottomDp = pxToDpInt(context, paddingBottomPx)

        // Moves the origin past the left and top padding and removes all four paddings from the
        // size.
        containerRect.originX = containerRect.originX + paddingLeftDp
        containerRect.originY = containerRect.originY + paddingTopDp
        containerRect.sizeWidth = containerRect.sizeWidth - (paddingLeftDp + paddingRightDp)
        containerRect.sizeHeight = containerRect.sizeHeight - (paddingTopDp + paddingBottomDp)

        val minWidth = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> 320.0f
            ButtonSize.WIDE -> 370.0f
        }
        // Only a wider container is capped and centered. For example, a 400 dp width with NORMAL
        // gives originX + 40 and width 320, while a 300 dp width stays unchanged.
        if (minWidth < containerRect.sizeWidth) {
            containerRect.originX += (containerRect.sizeWidth - minWidth) / 2
            containerRect.sizeWidth = minWidth
        }

        val measuredWidthPx = titleButton.measuredWidth
        val measuredHeightPx = titleButton.measuredHeight
        val buttonSize = DPSize(
            pxToDpInt(titleButton.context, measuredWidthPx),
            pxToDpInt(titleButton.context, measuredHeightPx)
        )

        val buttonRect = containerRect.withSize(buttonSize)
        // Centers the button horizontally, since unitSpacing is 2.
        buttonRect.originX += (containerRect.sizeWidth - buttonRect.sizeWidth) / unitSpacing
        // Pins the button to the bottom of the padded area.
        buttonRect.originY += containerRect.sizeHeight - buttonRect.sizeHeight
        DataUtils2.layoutInRect(titleButton, buttonRect)

        val buttonSpacing = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16.0f, 14.0f)
            ButtonSize.WIDE -> DPSize(22.0f, 20.0f)
        }
        // Removes the button and one vertical gap from the remaining height, for example 14 dp for
        // NORMAL.
        containerRect.sizeHeight = containerRect.sizeHeight - (buttonSpacing.height + buttonRect.sizeHeight)

        val annotationWidthPx = pxToDpInt(annotationLabel.context, annotationLabel.measuredWidth)
        val annotationHeightPx = pxToDpInt(annotationLabel.context, annotationLabel.measuredHeight)
        val annotationSize = DPSize(annotationWidthPx, annotationHeightPx)
        val annotationRect = containerRect.withSize(annotationSize)

        // The hint sits directly above the gap over the button. It is laid out even when GONE, but
        // its height is only removed when it is visible.
        annotationRect.originY += containerRect.sizeHeight - annotationRect.sizeHeight
        DataUtils2.layoutInRect(annotationLabel, annotationRect)

        if (annotationLabel.visibility != View.GONE) {
            containerRect.sizeHeight = containerRect.sizeHeight - (buttonSpacing.height + annotationRect.sizeHeight)
        }

        val switchWidth = pxToDpInt(lockSwitch.context, lockSwitch.measuredWidth)
        val switchHeight = pxToDpInt(lockSwitch.context, lockSwitch.measuredHeight)
        val switchSize = DPSize(switchWidth, switchHeight)
        val titleWidthPx = pxToDpInt(titleLabel.context, titleLabel.measuredWidth)
        val titleHeightPx = pxToDpInt(titleLabel.context, titleLabel.measuredHeight)
        val titleSize = DPSize(titleWidthPx, titleHeightPx)

        val switchRect = containerRect.withSize(switchSize)
        val titleRect = containerRect.withSize(titleSize)
        // The switch is right-aligned, and the title keeps the left edge.
        switchRect.originX += containerRect.sizeWidth - switchRect.sizeWidth
        // The vertical origin of both the switch and the title comes from
        // ConstraintUtils.scaleValue, using the height left after the button and hint.
        switchRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight, switchRect.sizeHeight, unitSpacing, switchRect.originY)
        DataUtils2.layoutInRect(lockSwitch, switchRect)
        titleRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight, titleRect.sizeHeight, unitSpacing, titleRect.originY)
        DataUtils2.layoutInRect(titleLabel, titleRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        /*  Get the measurements from the incoming measure specs. */
        val widthPaddingSpec = MeasureSpec.getSize(widthMeasureSpec)
        val heightPaddingSpec = MeasureSpec.getSize(heightMeasureSpec)

        // This uses the same width cap as onLayout, here converted to px.
        val maxWidthDp = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> 320.0f
            ButtonSize.WIDE -> 370.0f
        }
        val maxWidthPx = dpToPx(context, maxWidthDp)
        val containerWidth = max(widthPaddingSpec - (paddingLeft + paddingRight), 0)
        // For example, with maxWidthPx of 640, a 1000 px spec and 20 px padding on each side,
        // containerWidth is 960 and bodyWidth is 640.
        val bodyWidth = if (containerWidth <= maxWidthPx) containerWidth else maxWidthPx
        val bodyHeight = max(heightPaddingSpec - (paddingTop + paddingBottom), 0)

        /*  Use child components. */

        val widthLimit = ViewUtils.makeAtMostSpec(bodyWidth)
        val bodyHeightSpec = ViewUtils.makeAtMostSpec(bodyHeight)
        // The button is measured first because its height, plus the gap, decides how much height
        // the hint and title row may use.
        titleButton.measure(widthLimit, bodyHeightSpec)

        val gap = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16.0f, 14.0f)
            ButtonSize.WIDE -> DPSize(22.0f, 20.0f)
        }
        val padding = dpSizeToSize(context, gap)
        var remainingHeight = ConstraintUtils.remainingHeight(padding, titleButton.measuredHeight, bodyHeight)
        val annotationWidthSpec = ViewUtils.makeAtMostSpec(bodyWidth)
        val annotationHeightSpec = ViewUtils.makeAtMostSpec(remainingHeight)
        annotationLabel.measure(annotationWidthSpec, annotationHeightSpec)

        // Only a visible hint takes height from what the switch and title may use.
        if (annotationLabel.visibility != View.GONE) {
            remainingHeight = ConstraintUtils.remainingHeight(padding, annotationLabel.measuredHeight, remainingHeight)
        }

        val switchWidthSpec = ViewUtils.makeAtMostSpec(bodyWidth)
        val switchHeightSpec = ViewUtils.makeAtMostSpec(remainingHeight)
        lockSwitch.measure(switchWidthSpec, switchHeightSpec)
        // The switch is measured before the title because the title's width is the body width
        // minus the gap width and the switch width.
        val titleWidthSpec = ViewUtils.makeAtMostSpec(bodyWidth - (padding.width + lockSwitch.measuredWidth))
        val titleHeightSpec = ViewUtils.makeAtMostSpec(remainingHeight)
        titleLabel.measure(titleWidthSpec, titleHeightSpec)

        // For example, with a 96 px button, a 28 px gap, a 40 px title, a 48 px switch and a
        // visible 30 px hint, the top part is 28 + 30 + 48 = 106 and the body is 96 + 28 + 106 =
        // 230 before padding.
        val topMeasuredHeight = max(titleLabel.measuredHeight, lockSwitch.measuredHeight)
        val topHeightWithPadding = if (annotationLabel.visibility != View.GONE) {
            padding.height + annotationLabel.measuredHeight + topMeasuredHeight
        } else {
            topMeasuredHeight
        }
        val bodyHeightMeasured = titleButton.measuredHeight + padding.height + topHeightWithPadding

        /* Return the desired dimensions. */
        setMeasuredDimension(
                ViewUtils.resolveSize(paddingLeft + bodyWidth + paddingRight, widthMeasureSpec),
                ViewUtils.resolveSize(paddingTop + bodyHeightMeasured + paddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Returning false lets children show their pressed state at once instead of after the delay
     * used inside scrolling containers.
     */
    override fun shouldDelayChildPressedState(): Boolean = false
}
