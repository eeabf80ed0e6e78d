/*
 * Shows or hides one content child: updateVisibility compares targetVisible with visible and
 * commits any difference either instantly or, when pendingAnimation is set, through a 100 ms
 * ValueAnimator. onMeasure derives the reported height from that animator's current value, or from
 * visible when there is no animator. Both onMeasure and onLayout cap the content width at 520 or
 * 680 dp, depending on the context's buttonSize.
 */
package app.onboarding3

import app.callback.NoWhenBranchException
import app.velrilor.TaskRunner
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.notification.AnimatorUpdateDispatcher
import app.notification.FadeListener
import app.selection.PreviewStore
import app.selection.SceneContextWrapper
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.dpToPx
import app.util5.pxToDpInt
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.max

/**
 * Holds one PassportScanLayout child (variant 0, the "no connection" banner), fades its alpha
 * and scales this view's height when visibility changes.
 */
class ToggleContainer(context: SceneContextWrapper) : ViewGroup(context) {

    val content = PassportScanLayout(context, 0)
    var targetVisible = false
    var visible = false
    var pendingAnimation = false
    /**
     * While true, updateVisibility returns at once, so a change requested mid-transition waits
     * until this flag is cleared.
     */
    var animating = false
    var animator: ValueAnimator? = null

    init {
        addView(content)
        // targetVisible starts true while visible is false, so the first updateVisibility call
        // shows the content.
        targetVisible = true
    }

    fun updateVisibility() {
        if (animating) {
            return
        }

        if (targetVisible == visible) {
            pendingAnimation = false
            return
        }

        animating = true

        // pendingAnimation is one-shot: it is read and cleared on every change, so the next change
        // runs instantly unless it is set again.
        val animate = pendingAnimation
        pendingAnimation = false

        val show = targetVisible

        visible = show

        val taskRunner = TaskRunner(15, this)
        // ValueAnimator.end jumps a previous run to its final value and fires its end callbacks
        // before it is dropped.
        animator?.end()
        animator = null

        if (!animate) {
            content.alpha = if (show) 1.0f else 0.0f
            // Instant path: with the animator cleared, the relayout makes onMeasure report full
            // height or zero, based on visible.
            requestLayout()
            taskRunner.run()
            return
        }

        val anim = if (show) { ValueAnimator.ofFloat(0.0f, 1.0f) } else { ValueAnimator.ofFloat(1.0f, 0.0f) }

        anim.setDuration(100)
        anim.setInterpolator(if (show) { DecelerateInterpolator() } else { AccelerateInterpolator() })
        anim.addUpdateListener(AnimatorUpdateDispatcher(2, this))
        anim.addListener(FadeListener(this, anim, show, taskRunner, 1))

        // Stored so that onMeasure can read animatedValue on each pass.
        animator = anim

        anim.start()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = context

        val dpRect = DPRect(context.pxToDpInt(width), context.pxToDpInt(height))

        val insetLeft = context.pxToDpInt(paddingLeft)
        val insetTop = context.pxToDpInt(paddingTop)
        val insetRight = context.pxToDpInt(paddingRight)
        val insetBottom = context.pxToDpInt(paddingBottom)
        dpRect.originX += insetLeft
        dpRect.originY += insetTop
        dpRect.sizeWidth -= insetLeft + insetRight
        dpRect.sizeHeight -= insetTop + insetBottom

        // The context must be a PreviewStore; buttonSize ordinal 0 caps the width at 520 dp, 1 at
        // 680 dp, and any other ordinal throws.
        val buttonSizeOrdinal = (context as PreviewStore).buttonSize.ordinal

        // Only an area wider than the cap is narrowed: a 900 dp area with ordinal 0 goes to
        // centerHorizontal with 520, while a 400 dp area is left unchanged.
        if (dpRect.sizeWidth > (if (buttonSizeOrdinal == 0) {
                520.0f
            } else {
                if (buttonSizeOrdinal == 1) {
                    680.0f
                } else {
                    throw NoWhenBranchException()
                }
            })
        ) {
            when ((context as PreviewStore).buttonSize.ordinal) {
                0 -> ViewUtils.centerHorizontal(dpRect, 520.0f)
                1 -> ViewUtils.centerHorizontal(dpRect, 680.0f)
                else -> throw NoWhenBranchException()
            }
        }

        val dpRect2 = ViewUtils.withSize(dpRect, DPSize(content.context.pxToDpInt(content.measuredWidth), content.context.pxToDpInt(content.measuredHeight)))

        // Centered horizontally, aligned to the bottom
        dpRect2.originX = (dpRect.sizeWidth - dpRect2.sizeWidth) / 2 + dpRect2.originX
        dpRect2.originY = dpRect.sizeHeight - dpRect2.sizeHeight + dpRect2.originY

        DataUtils2.layoutInRect(content, dpRect2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The space left after padding is clamped at zero, so large padding never yields a
        // negative size.
        val modeSize = max(MeasureSpec.getSize(widthMeasureSpec) - (paddingRight + paddingLeft), 0)
        val paddingVertical = max(MeasureSpec.getSize(heightMeasureSpec) - (paddingBottom + paddingTop), 0)
        val context = context

        val buttonSizeOrdinal = (context as PreviewStore).buttonSize.ordinal
        val maxWidthDp = if (buttonSizeOrdinal == 0) {
            520.0f
        } else {
            if (buttonSizeOrdinal == 1) {
                680.0f
            } else {
                throw NoWhenBranchException()
            }
        }

        val pxNormal = context.dpToPx(maxWidthDp)

        // The content may use at most the smaller of the available width and the cap converted by
        // dpToPx; if the cap comes to 1040 px and 1200 px are available, the spec is AT_MOST 1040.
        if (modeSize > pxNormal) {
            ViewHelpers.makeAtMostSpec(pxNormal)
        } else {
            ViewHelpers.makeAtMostSpec(modeSize)
        }.let {
            content.measure(it, ViewHelpers.makeAtMostSpec(paddingVertical))
        }

        var contentWidth = content.measuredWidth
        var contentHeight = content.measuredHeight

        val paddingWidth = paddingLeft + contentWidth + paddingRight
        val paddingHeight = paddingTop + contentHeight + paddingBottom

        // While animating, the height follows the animated fraction
        val animValue = animator?.let {
            (paddingHeight.toFloat() * it.animatedValue as Float).toInt()
        } ?: if (visible) paddingHeight else 0

        val measuredWidth = ViewHelpers.resolveSize(paddingWidth, widthMeasureSpec)

        // Height tracks the animation: a 120 px full height at animated value 0.5 reports 60 px;
        // with no animator it is 120 when visible and 0 otherwise.
        val measuredHeight = ViewHelpers.resolveSize(animValue, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun shouldDelayChildPressedState(): Boolean = false
}
