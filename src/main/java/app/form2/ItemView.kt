/*
 * Hosts one button-like child that shows a ButtonState and, optionally, a loading indicator.
 * Assigning item first calls releaseResources, which closes the four LiveData bindings and resets
 * the child to hidden, untitled and disabled. It then binds the new state's label, disabled,
 * loading and visible data through ToolbarBinding listeners. onMeasure sizes the child within the
 * padding and limits the indicator to the child's size. onLayout centres the child horizontally in
 * dp and places both views using ConstraintUtils.scaleValue.
 */
package app.form2

import android.content.Context
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.contextmenu.DispatchingClickListener
import app.form.ButtonState
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.lifecycle.binding.LifecycleViewGroup
import app.lifecycle.binding.LiveDataBinding
import app.picker.IconButton
import app.picker.TitledButton
import app.picker.TitledGroup
import progress.CircularProgress
import app.selection.ProtocolVariant
import app.util5.layoutInRect
import app.util5.makeAtMostSpec
import app.util5.pxToDpInt
import app.util5.resolveMeasuredSize as resolveSizeForSpec
import app.util5.withSize
import kotlin.math.max

class ItemView(context: Context) : LifecycleViewGroup(context) {

    /**
     * Each of the four binding fields holds the handle returned by observe for one ButtonState
     * stream; releaseResources closes it and sets it back to null.
     */
    private var labelObservingExecutor: LiveDataBinding? = null

    private var disabledObservingExecutor: LiveDataBinding? = null

    private var checkedObservingExecutor: LiveDataBinding? = null

    private var visibilityObservingExecutor: LiveDataBinding? = null

    /**
     * Button content view.
     */
    @JvmField
    val contentView: TitledGroup

    /**
     * Loading busy indicator.
     */
    @JvmField
    var loadingView: CircularProgress? = null

    init {
        (context.applicationContext as PresentationContextHost).trustCryptoApplication
        // The variant is fixed as STD, so the when below always picks TitledButton.
        val viewId: ProtocolVariant = ProtocolVariant.valueOf("STD")

        val newView = when (viewId) {
            ProtocolVariant.STD -> TitledButton(context)
            ProtocolVariant.FNS -> IconButton(context)
        }
        contentView = newView
        addView(newView)

        // Clicks on the child go through a DispatchingClickListener that is given this view, not
        // through a listener on the ItemView itself.
        contentView.setOnClickListener(DispatchingClickListener(6, this))

        // Called here so a new view starts in the same reset state as one whose item was just
        // cleared.
        releaseResources()
    }


    /**
     * Nulling each field after close makes a second call skip those closes. The indicator is taken
     * out of the field before removeView, so it is removed only once.
     */
    fun releaseResources() {
        labelObservingExecutor?.close()
        labelObservingExecutor = null

        disabledObservingExecutor?.close()
        disabledObservingExecutor = null

        checkedObservingExecutor?.close()
        checkedObservingExecutor = null

        visibilityObservingExecutor?.close()
        visibilityObservingExecutor = null

        val view: TitledGroup = contentView
        view.visibility = GONE
        view.title = null
        view.isEnabled = false

        loadingView?.let { _loadingView ->
            loadingView = null
            removeView(_loadingView)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val bounds = DPRect(
            context.pxToDpInt(width),
            context.pxToDpInt(height)
        )
        val paddingLeftDp = context.pxToDpInt(paddingLeft)
        val paddingTopDp = context.pxToDpInt(paddingTop)
        val paddingRightDp = context.pxToDpInt(paddingRight)
        val paddingBottomDp = context.pxToDpInt(paddingBottom)
        // Padding is converted to dp and removed from the bounds on all four sides before any
        // child is placed.
        bounds.originX += paddingLeftDp
        bounds.originY += paddingTopDp
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp

        val content: TitledGroup = contentView
        val contentSize = DPSize(content.context.pxToDpInt(content.measuredWidth), content.context.pxToDpInt(content.measuredHeight))
        val contentBounds = bounds.withSize(contentSize)
        // Centres horizontally: with bounds 100 dp wide and content 60 dp wide, originX moves
        // right by 20 dp.
        contentBounds.originX += (bounds.sizeWidth - contentBounds.sizeWidth) / 2f
        contentBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, contentBounds.sizeHeight, 2f, contentBounds.originY)
        content.layoutInRect(contentBounds)

        loadingView?.let { _loadingView ->
            val indicatorSize = DPSize(_loadingView.context.pxToDpInt(_loadingView.measuredWidth), _loadingView.context.pxToDpInt(_loadingView.measuredHeight))
            val indicatorBounds = bounds.withSize(indicatorSize)
            indicatorBounds.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, indicatorBounds.sizeWidth, 2f, indicatorBounds.originX)
            indicatorBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, indicatorBounds.sizeHeight, 2f, indicatorBounds.originY)
            _loadingView.layoutInRect(indicatorBounds)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Space inside the padding, floored at 0. A 300 px spec with 16 px padding on each side
        // leaves 268 px.
        val availableWidth = max((sizeWidth - (paddingLeft + paddingRight)), 0)
        val availableHeight = max((sizeHeight - (paddingTop + paddingBottom)), 0)
        val contentMeasureSpecWidth = makeAtMostSpec(availableWidth)
        val contentMeasureSpecHeight = makeAtMostSpec(availableHeight)
        val content: TitledGroup = contentView
        content.measure(contentMeasureSpecWidth, contentMeasureSpecHeight)
        val contentWidth: Int = content.measuredWidth
        val contentHeight: Int = content.measuredHeight
        val indicator: CircularProgress? = loadingView
        indicator?.let {
            // The indicator may be at most as large as the measured content, so it can't spill
            // past it.
            it.measure(makeAtMostSpec(contentWidth), makeAtMostSpec(contentHeight))
        }

        // Width is the content width plus horizontal padding, whatever the child's visibility.
        val totalWidth = paddingLeft + contentWidth.run { paddingRight + this }
        val totalHeight = resolveSizeForSpec((paddingTop + contentHeight + paddingBottom)
            .run {
                // A hidden content takes no height.
                if (content.visibility != GONE) {
                    this
                } else {
                    // The padding is dropped too, so a hidden child makes the whole view 0 tall
                    // before the spec is applied.
                    0x00
                }
            },
            heightMeasureSpec)
        setMeasuredDimension(resolveSizeForSpec(totalWidth, widthMeasureSpec), totalHeight)
    }
    private var state: ButtonState? = null

    var item: ButtonState?
        get() = state

        set(value) {
            // State is cleared and the old bindings are closed before anything new is bound, so
            // assigning null leaves the view bound to nothing.
            state = null
            releaseResources()

            if (value == null) {
                return
            }

            state = value

            // Observer ids 0–3 stand for label, disabled, loading and visible, in that order.
            val labelListener = ToolbarBinding(this, 0)
            labelObservingExecutor = observe(value.label, labelListener)

            val disabledListener = ToolbarBinding(this, 1)
            disabledObservingExecutor = observe(value.disabled, disabledListener)

            val checkedListener = ToolbarBinding(this, 2)
            // Despite the field's name, this binding follows value.loading.
            checkedObservingExecutor = observe(value.loading, checkedListener)

            val visibleListener = ToolbarBinding(this, 3)
            visibilityObservingExecutor = observe(value.visible, visibleListener)
        }

    /**
     * Returning false lets the child show its pressed state at once instead of waiting to see
     * whether the touch starts a scroll.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
