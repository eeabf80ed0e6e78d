/*
 * Lays out a registration step with a guide list above a bottom confirmation item. Both are
 * limited to 520 or 680 dp wide, depending on the PreviewStore button size. Measuring sizes the
 * item first and gives the list exactly the height left; layout then pins the item to the bottom
 * and centres the list above it. The item's enabled flag and stateModel.isLocked are kept in step
 * both ways. The context must be a PreviewStore and its application context a
 * PresentationContextHost, or the casts throw.
 */
package guides

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.selection.ButtonSize
import app.selection.ItemRole
import app.selection.LockedButtonModel
import app.selection.PreviewStore
import app.ui.util.getBackgroundColor
import app.form2.LockerItemView
import app.form.FieldViewModel
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.view.InsetsFrameLayout
import android.app.Guide
import idpoint.impl_window.common.common.PresentationContextHost
import app.events.TitleProvider
import app.util5.ViewUtils
import app.util5.dpSizeToSize
import app.util5.dpToPx
import app.util5.layoutInRect
import app.util5.pxToDpInt
import app.util5.resolveMeasuredSize
import app.util5.setPaddingSize
import app.util5.withSize
import kotlin.math.max
import kotlin.math.min

class RegistrationGuidesView(context: Context) : InsetsFrameLayout(context), TitleProvider {
    private val guidesRecycler: GuidesRecyclerView
    private val headerView: LockerItemView
    private val contentModel: FieldViewModel

    // Set while the state model is pushed into the view, so the change is not written back
    private var updatingState = false

    init {
        guidesRecycler = GuidesRecyclerView(context, null)
        guidesRecycler.layoutManager = LinearLayoutManager(context)
        guidesRecycler.adapter = GuidesAdapter(guidesRecycler)
        val animator = guidesRecycler.itemAnimator
        if (animator is SimpleItemAnimator) {
            // With change animations off, rows rebound after a list change are not animated as
            // changes.
            animator.supportsChangeAnimations = false
        }
        headerView = LockerItemView(context)
        // Item padding follows the button size: 16 by 14 dp for NORMAL, 22 by 20 dp for WIDE.
        headerView.setPaddingSize(dpSizeToSize(context, when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }))
        contentModel = FieldViewModel().apply {
            text.value = "Продолжить"
            val host = this@RegistrationGuidesView.context.applicationContext as PresentationContextHost
            hints.value = host.presentationContext.config.settings.registration.guidesConfirmationText
        }

        headerView.item = contentModel
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))
        addView(guidesRecycler)
        addView(headerView)
        // Focusing the item runs acceptingHandler; while no handler is set, this does nothing.
        contentModel.focusListener = app.request.Action { acceptingHandler?.invoke() }
        // Changes of the item's enabled value go to updateAcceptLockState, which copies them into
        // stateModel.
        observe(contentModel.enabled) { updateAcceptLockState(it as Boolean) }
    }

    var stateModel: LockedButtonModel? = null
        set(value) {
            field = value
            updatingState = true
            // A null model, or one with isLocked false, sets enabled to false.
            contentModel.enabled.value = value?.isLocked == true
            updatingState = false
        }

    var guides: List<Guide>
        get() = guidesRecycler.guides
        set(value) {
            guidesRecycler.guides = value
        }

    var acceptingHandler: (() -> Unit)? = null

    override val title: String
        get() {
            val host = context.applicationContext as PresentationContextHost
            return host.presentationContext.config.settings.registration.guidesTitle
        }

    /**
     * Returning false lets children show their pressed state at once instead of after a
     * scroll-detection delay.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // All layout math runs in dp: the view size and padding are converted from px, and the
        // padding is taken off the bounds.
        val bounds = DPRect(context.pxToDpInt(width), context.pxToDpInt(height))
        val paddingLeftDp = context.pxToDpInt(paddingLeft)
        val paddingTopDp = context.pxToDpInt(paddingTop)
        val paddingRightDp = context.pxToDpInt(paddingRight)
        val paddingBottomDp = context.pxToDpInt(paddingBottom)
        bounds.originX += paddingLeftDp
        bounds.originY += paddingTopDp
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp
        // With NORMAL size and 800 dp of width, the bounds exceed 520 and are passed with that
        // width to ViewUtils.centerHorizontal; at 500 dp they stay as they are.
        if (bounds.sizeWidth > when ((context as PreviewStore).buttonSize) {
                ButtonSize.NORMAL -> 520f
                ButtonSize.WIDE -> 680f
            }
        ) {
            val centeredWidth = when ((context as PreviewStore).buttonSize) {
                ButtonSize.NORMAL -> 520f
                ButtonSize.WIDE -> 680f
            }
            ViewUtils.centerHorizontal(bounds, centeredWidth)
        }
        val headerBounds = bounds.withSize(
            DPSize(
                headerView.context.pxToDpInt(headerView.measuredWidth),
                headerView.context.pxToDpInt(headerView.measuredHeight)
            )
        )
        // Header is centered horizontally and aligned to the bottom
        headerBounds.originX += (bounds.sizeWidth - headerBounds.sizeWidth) / 2
        // With bounds 600 dp high and a header 80 dp high, the header's origin moves down by 520.
        headerBounds.originY += bounds.sizeHeight - headerBounds.sizeHeight
        headerView.layoutInRect(headerBounds)
        // Taking the header off leaves the list only the space above it, 520 dp in that example.
        bounds.sizeHeight -= headerBounds.sizeHeight

        val recyclerBounds = bounds.withSize(
            DPSize(
                guidesRecycler.context.pxToDpInt(guidesRecycler.measuredWidth),
                guidesRecycler.context.pxToDpInt(guidesRecycler.measuredHeight)
            )
        )
        // The list is centered in the space above the header
        recyclerBounds.originX += (bounds.sizeWidth - recyclerBounds.sizeWidth) / 2
        // Half of any leftover height goes above the list, so a 400 dp list in 520 dp starts 60 dp
        // down.
        recyclerBounds.originY += (bounds.sizeHeight - recyclerBounds.sizeHeight) / 2

        guidesRecycler.layoutInRect(recyclerBounds)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding is taken off each spec's size, floored at 0 so that large padding cannot give a
        // negative size.
        val availableWidth = max(View.MeasureSpec.getSize(widthMeasureSpec) - (paddingLeft + paddingRight), 0)
        val availableHeight = max(View.MeasureSpec.getSize(heightMeasureSpec) - (paddingTop + paddingBottom), 0)
        // Width is capped at the same 520 or 680 dp as in onLayout, converted to px.
        val effectiveWidth = min(
            availableWidth,
            dpToPx(
                context, when ((context as PreviewStore).buttonSize) {
                    ButtonSize.NORMAL -> 520f
                    ButtonSize.WIDE -> 680f
                }
            )
        )
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(effectiveWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST)
        )
        // The list's height is exact: what remains after the header. With 1000 px available and a
        // 200 px header, the list is 800 px tall.
        guidesRecycler.measure(
            View.MeasureSpec.makeMeasureSpec(effectiveWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(availableHeight - headerView.measuredHeight, View.MeasureSpec.EXACTLY)
        )
        // The wanted size is the wider child's width by the two heights stacked, plus padding,
        // then resolved against each spec.
        val contentWidth = max(headerView.measuredWidth, guidesRecycler.measuredWidth)
        val contentHeight = headerView.measuredHeight + guidesRecycler.measuredHeight
        setMeasuredDimension(
            resolveMeasuredSize(paddingLeft + contentWidth + paddingRight, widthMeasureSpec),
            resolveMeasuredSize(paddingTop + contentHeight + paddingBottom, heightMeasureSpec)
        )
    }

    private fun updateAcceptLockState(enabled: Boolean) {
        // Changes made while the stateModel setter runs are dropped, and with no stateModel
        // nothing is written.
        if (!updatingState) {
            stateModel?.isLocked = enabled
        }
    }
}
