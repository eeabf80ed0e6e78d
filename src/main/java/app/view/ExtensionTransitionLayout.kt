/*
 * Hosts a base view and an extension view in one container and animates the extension in or out,
 * growing it from an anchor rectangle (a document cell in a list) to a target rectangle (a file
 * page), or from a central fallback box. transition() ends any running animation and completes any
 * request still waiting. An animated request is held in pendingState until no layout is requested,
 * and onLayout posts a retry so it runs once the children have fresh frames. The extended flag and
 * change handler update as soon as a transition starts.
 */
package app.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.anim.AnimationEndListener
import app.document2.Document
import app.document4.DocumentAdapter
import app.document4.DocumentListView
import app.document4.DocumentView
import app.file_viewer.FilePageView
import app.file_viewer.FileViewerFragment
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.anim.ConstraintUtils.scaleValue
import app.picker.PlainCellHolder
import app.selection.SceneContextWrapper
import app.util5.layoutInRect
import app.util5.mapRectBetweenViews
import app.util5.pxToDpInt
import app.util5.withSize
import request.Action
import ui.numeric.ContinuationRunner

/**
 * Both children are added in init, so extensionLayout is drawn above baseLayout.
 */
class ExtensionTransitionLayout(context: SceneContextWrapper) : ViewGroup((context)) {
    val baseLayout: FrameLayout = FrameLayout((context))
    val extensionLayout: FrameLayout = FrameLayout((context))
    /**
     * An animated request waiting for a settled layout; applyPendingTransition clears it before
     * acting, so it is used at most once.
     */
    private var pendingState: ExtensionShowingAnimation? = null
    /**
     * Kept so that a new transition() can end() the running set first.
     */
    private var transitionAnimator: AnimatorSet? = null

    /**
     * Logical state; it flips when a transition starts, not when its animation ends.
     */
    @JvmField var extended: Boolean = false
    var extensionShowedChangeHandler: Action? = null

    init {
        addView(baseLayout)
        addView(extensionLayout)

        // Starts invisible to match extended being false.
        extensionLayout.alpha = 0.0f
    }

    private fun applyPendingTransition() {
        // While a layout pass is pending the frames read below would be stale; onLayout posts
        // another attempt.
        if (isLayoutRequested)
            return

        pendingState?.let {
            // Cleared before the handlers below run, so a transition() they trigger cannot replay
            // this request.
            pendingState = null
            val previous = extended
            val shouldShow = it.show
            val handler = it.completion
            // Nothing to animate when the state already matches, but the caller is still
            // completed.
            if (shouldShow == previous)
                handler?.invoke()
            else {
                this.extended = shouldShow
                extensionShowedChangeHandler?.invoke()
                val origin = it.extendingObject
                val srcLayout = it.source
                val srcFrame: RectF? = if (origin != null && srcLayout != null) {
                    // The source is used as a DocumentListView, and the document is matched by
                    // identity, so an equal but distinct object yields no anchor.
                    val documentList = srcLayout as DocumentListView
                    val document = origin as? Document
                    val position = document?.let { doc ->
                        documentList.documents.indexOfFirst { item -> item === doc }
                            .takeIf { index -> index >= 0 }
                    }
                    if (position != null) {
                        val adapter = documentList.adapter as DocumentAdapter
                        val documentView =
                            (documentList.findViewHolderForAdapterPosition(position + 3) as? PlainCellHolder)?.wrappedView as? DocumentView
                        documentView?.let { view ->
                            mapRectBetweenViews(documentList, view.anchorFrame, view)
                        }
                    } else null
                } else null
                val dstLayout = it.target
                val targetView: RectF? = if (origin != null && dstLayout != null) {
                    val document = origin as? Document
                    // The file page is the target only when the fragment shows this very
                    // document's visualFile.
                    if (document != null && dstLayout.viewModel.file === document.visualFile)
                        (dstLayout.view as? FilePageView)?.anchorFrame
                    else null
                } else null
                // without an anchor the transition starts from the middle third of the base layout
                val frame = srcFrame?.takeUnless { rect -> rect.isEmpty } ?: RectF(
                    baseLayout.left.toFloat(),
                    baseLayout.top.toFloat(),
                    baseLayout.right.toFloat(),
                    baseLayout.bottom.toFloat()
                ).apply {
                    // Example: a 900×1500 base at the origin becomes 300..600 by 500..1000.
                    inset(width() / 3f, height() / 3f)
                }
                // Empty anchors count as missing; the whole extension frame is then the
                // destination.
                val dstFrame = targetView?.takeUnless { rect -> rect.isEmpty } ?: RectF(
                    extensionLayout.left.toFloat(),
                    extensionLayout.top.toFloat(),
                    extensionLayout.right.toFloat(),
                    extensionLayout.bottom.toFloat()
                )

                // Each factor maps the destination size onto the source size, falling back to 1
                // for a zero-size destination. Example: source 300 wide, destination 900 gives
                // 1/3.
                val scaleStart = if (dstFrame.width() > 0f) frame.width() / dstFrame.width() else 1f
                val scaleHeight =
                    if (dstFrame.height() > 0f) frame.height() / dstFrame.height() else 1f
                // Showing grows from the source scale to 1; hiding shrinks from 1 back to it.
                val finalScaleX = if (shouldShow) 1f else scaleStart
                val initialScaleX = if (shouldShow) scaleStart else 1f
                val finalScaleY = if (shouldShow) 1f else scaleHeight
                val initialScaleY = if (shouldShow) scaleHeight else 1f

                val containerBounds =
                    RectF(0f, 0f, extensionLayout.width.toFloat(), extensionLayout.height.toFloat())

                // With the default pivot at the view centre, scaling pulls the destination centre
                // toward it, and keepCenter is where that point lands after scaling.
                val offsetX = (containerBounds.centerX() - dstFrame.centerX()) * scaleStart
                val offsetY = (containerBounds.centerY() - dstFrame.centerY()) * scaleHeight

                val keepCenterX = containerBounds.centerX() - offsetX
                val keepCenterY = containerBounds.centerY() - offsetY

                // The translation moves that point onto the source centre. Example: source centre
                // x 250, destination 0..900 in a 900-wide view, scale 1/3: offset 0, keepCenter
                // 450, so fromTx is -200.
                val fromTx = if (shouldShow) frame.centerX() - keepCenterX else 0f
                val toTx = if (shouldShow) 0f else frame.centerX() - keepCenterX

                val fromTy = if (shouldShow) frame.centerY() - keepCenterY else 0f
                val toTy = if (shouldShow) 0f else frame.centerY() - keepCenterY

                val alphaA = if (shouldShow) 0f else 1f
                val alphaB = if (shouldShow) 1f else 0f

                // Start values are set before the animators run so the first frame already shows
                // the start pose.
                extensionLayout.alpha = alphaA
                extensionLayout.translationX = fromTx
                extensionLayout.translationY = fromTy
                extensionLayout.scaleX = initialScaleX
                extensionLayout.scaleY = initialScaleY

                val alphaAnimator =
                    ObjectAnimator.ofFloat(extensionLayout, View.ALPHA, alphaA, alphaB)
                val translateXAnimator =
                    ObjectAnimator.ofFloat(extensionLayout, View.TRANSLATION_X, fromTx, toTx)
                val translateYAnimator =
                    ObjectAnimator.ofFloat(extensionLayout, View.TRANSLATION_Y, fromTy, toTy)
                val scaleXAnimator =
                    ObjectAnimator.ofFloat(extensionLayout, View.SCALE_X, initialScaleX, finalScaleX)
                val scaleYAnimator =
                    ObjectAnimator.ofFloat(extensionLayout, View.SCALE_Y, initialScaleY, finalScaleY)

                AnimatorSet().apply {
                    playTogether(
                        alphaAnimator,
                        translateXAnimator,
                        translateYAnimator,
                        scaleXAnimator,
                        scaleYAnimator
                    )
                    // Showing takes 200 ms on an accelerating curve; hiding takes 150 ms on a
                    // decelerating one.
                    duration = if (shouldShow) 200L else 150L
                    interpolator =
                        if (shouldShow) AccelerateInterpolator() else DecelerateInterpolator()
                    // The caller's completion is handed to the end listener rather than invoked
                    // here.
                    addListener(AnimationEndListener(this@ExtensionTransitionLayout, handler, 1))
                    transitionAnimator = this
                }.start()
            }
        }
    }

    /**
     * Children show their pressed state without the delay ViewGroup otherwise applies.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    @JvmOverloads
    fun transition(
        shouldShow: Boolean,
        animated: Boolean = true,
        origin: Any? = null,
        srcLayout: ExtensionTransitionSource? = null,
        dstLayout: FileViewerFragment? = null,
        handler: ContinuationRunner? = null,
    ) {
        // A request still waiting for layout is dropped, but its completion still runs so its
        // caller is not left waiting.
        val droppedState = pendingState
        pendingState = null
        droppedState?.completion?.invoke()
        // end() jumps a running animation to its final values before the new request is compared
        // with the state.
        transitionAnimator?.end()
        transitionAnimator = null
        if (shouldShow == extended) {
            handler?.invoke()
            return
        }

        // Animated requests go through pendingState; if a layout is pending they start from the
        // post in onLayout.
        if (animated) {
            pendingState =
                ExtensionShowingAnimation(shouldShow, origin, srcLayout, dstLayout, handler)
            applyPendingTransition()
        } else {
            // Instant switch: only alpha is set, and the handler runs synchronously.
            extended = shouldShow
            extensionShowedChangeHandler?.invoke()
            extensionLayout.alpha =
                when {
                    shouldShow -> 1f
                    else -> 0f
                }
            handler?.invoke()
        }
    }

    /**
     * Children are placed in dp rectangles: the base is centred horizontally, and its vertical
     * origin and both extension origins come from scaleValue.
     */
    override fun onLayout(changed: Boolean, i: Int, i2: Int, i3: Int, i4: Int) {
        val wh1 = DPRect(pxToDpInt(context, width), pxToDpInt(context, height))

        val sfw1 = DPSize(
            pxToDpInt(baseLayout.context, baseLayout.measuredWidth),
            pxToDpInt(baseLayout.context, baseLayout.measuredHeight),
        )

        val r1 = wh1.withSize(sfw1)
        // Adds half the spare width: a 400 dp container and a 300 dp base shift the origin by 50
        // dp.
        r1.originX += (wh1.sizeWidth - r1.sizeWidth) / 2f
        r1.originY = scaleValue(
            wh1.sizeHeight,
            r1.sizeHeight,
            2f,
            r1.originY
        )

        layoutInRect(
            baseLayout,
            r1
        )

        val sfw2 = DPSize(
            pxToDpInt(extensionLayout.context, extensionLayout.measuredWidth),
            pxToDpInt(extensionLayout.context, extensionLayout.measuredHeight),
        )

        val r2 = wh1.withSize(sfw2)
        r2.originX = scaleValue(
            wh1.sizeWidth,
            r2.sizeWidth,
            2f,
            r2.originX
        )
        r2.originY = scaleValue(
            wh1.sizeHeight,
            r2.sizeHeight,
            2f,
            r2.originY
        )

        layoutInRect(
            extensionLayout,
            r2
        )

        // Posted so that a transition deferred by a pending layout starts after this pass, once
        // isLayoutRequested is false.
        post {
            applyPendingTransition()
        }
    }

    /**
     * Both children get the parent's spec minus padding, with its mode kept. For example, 1080 px
     * exact with 16 px side padding gives each child 1048 px exact.
     */
    override fun onMeasure(i: Int, i2: Int) {
        val sizeWidth: Int = MeasureSpec.getSize(i)
        val modeWidth: Int = MeasureSpec.getMode(i)
        val sizeHeight: Int = MeasureSpec.getSize(i2)
        val modeHeight: Int = MeasureSpec.getMode(i2)
        val maxWidth: Int = Math.max(sizeWidth - (paddingRight + paddingLeft), 0)
        val maxHeight: Int = Math.max(sizeHeight - (paddingBottom + paddingTop), 0)
        val bySide: Int = MeasureSpec.makeMeasureSpec(maxWidth, modeWidth)
        val byEdge: Int = MeasureSpec.makeMeasureSpec(maxHeight, modeHeight)
        baseLayout.measure(bySide, byEdge)
        extensionLayout.measure(bySide, byEdge)
        // The container wraps the larger child on each axis plus padding, then resolves that
        // against the incoming spec.
        val maxNormX2: Int =
            baseLayout.measuredWidth.coerceAtLeast(extensionLayout.measuredWidth)
        val maxNormY2: Int =
            baseLayout.measuredHeight.coerceAtLeast(extensionLayout.measuredHeight)
        val targetWidth: Int = app.util5.resolveSize(paddingLeft + maxNormX2 + paddingRight, i)
        val top: Int = paddingTop
        setMeasuredDimension(
            targetWidth, app.util5.resolveSize(top + maxNormY2 + paddingBottom, i2)
        )
    }
}
