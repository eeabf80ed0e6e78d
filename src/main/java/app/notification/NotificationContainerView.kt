/*
 * Hosts a single NotificationView and shows or hides it with a fade that also changes its own
 * height. Callers set pendingState and call refresh. refresh compares pendingState with
 * currentState by identity, binds the new state into the message view, and starts
 * animateTransition. animateTransition builds a ValueAnimator and stores it in animator. On every
 * frame, AnimatorUpdateDispatcher mode 0 sets the message alpha and requests layout, and onMeasure
 * then sizes the container's height to the animated fraction of the message height. onLayout keeps
 * the message centred inside whatever height results.
 */
package app.notification

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.cache.LogLevel
import app.contextmenu.DispatchingClickListener
import app.document2.InfoState
import app.document2.RegistrationState
import app.document2.WarningState
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ButtonSizeProvider as ButtonSizeHost
import app.selection.ButtonSize
import app.selection.SceneContextWrapper
import app.util5.PassportUtils
import app.util5.makeAtMostSpec as atMostMeasureSpec
import app.util5.centerHorizontal
import app.util5.dpToPx
import app.util5.exactSpec as exactMeasureSpec
import app.util5.layoutInRect
import app.util5.pxToDpInt
import app.util5.resolveMeasuredSize
import app.util5.withSize
import request.Action

class NotificationContainerView(sceneContext: SceneContextWrapper) : ViewGroup(sceneContext) {
    /**
     * Assigned by PresentationFragment.onViewCreated.
     */
    var presentedNotificationSelectHandler: Action? = null

    val messageView: NotificationView = NotificationView(sceneContext)

    /**
     * The state currently rendered into messageView; onMeasure gives the view zero height while
     * this is null and no animator is stored.
     */
    var currentState: RegistrationState? = null
    /**
     * The state to move to on the next refresh; it is compared with currentState by reference, so
     * an equal but separate instance still counts as a change.
     */
    var pendingState: RegistrationState? = null
    /**
     * refresh passes this flag to animateTransition as its animate argument, so it decides whether
     * the next change fades or is applied at once; refresh clears it each time it runs.
     */
    var visible: Boolean = false
    /**
     * While true, refresh returns at once; refresh sets it when it starts a transition.
     */
    var transitioning: Boolean = false
    /**
     * The fade in progress, kept so a new transition can end it and so onMeasure can read its
     * current value for the height.
     */
    var animator: ValueAnimator? = null

    init {
        this.addView(messageView)
        // The message starts fully transparent, so nothing shows until the first fade-in.
        messageView.setAlpha(0.0f)
        messageView.setOnClickListener(DispatchingClickListener(1, this))
    }

    companion object {
        /**
         * Bind rendering to state.
         *
         * @param state The state from which to render.
         */
        @JvmStatic
        fun bindState(
            renderView: NotificationView,
            state: RegistrationState?,
        ) {
            // Render type-specific status message.
            when (state) {
                is InfoState -> {
                    // The trailing let makes this when an expression, so it must cover every
                    // RegistrationState subtype as well as null; a new state type without its own
                    // branch here will not compile.
                    renderView.apply {
                        setIcon(LogLevel.INFO)
                        setMessage(state.message)
                    }
                }
                is WarningState -> {
                    renderView.apply {
                        setIcon(LogLevel.WARNING)
                        val error = state.error
                        // A warning's text comes from its error through PassportUtils, not from a
                        // message field.
                        val warningMessage = PassportUtils.getErrorMessage(error)
                        setMessage(warningMessage)
                    }
                }
                // A null state clears both the icon and the message.
                null -> {
                    renderView.apply {
                        setIcon(null)
                        setMessage(null)
                    }
                }
            }.let {}
        }
    }

    /**
     * Starts the transition from the current state to the pending one, unless one is already running.
     */
    fun refresh() {
        if (this.transitioning) {
            return
        }
        // Identical states, including both being null, start no animation; only the visible flag
        // is cleared.
        if (this.pendingState === this.currentState) {
            this.visible = false
            return
        } else {
            this.transitioning = true
            val currentState = this.currentState
            // Both states are non-null, so the shown message fades out first. It is not rebound
            // here, so the old content stays on screen while it fades.
            if (currentState != null && pendingState != null) {
                animateTransition(false, this.visible, ResetTask(this, 0))
                return
            } else {
                // The old flag is read before it is cleared because it decides whether this
                // transition animates.
                val wasVisible = this.visible
                this.visible = false
                if (pendingState != null) {
                    // Transitioning from no state to a non-null state.
                    this.currentState = pendingState
                    bindState(this.messageView, this.currentState)
                    animateTransition(true, wasVisible, ResetTask(this, 1))
                } else {
                    // Pending is null and current is not, so the message fades out; currentState
                    // is not changed here.
                    animateTransition(false, wasVisible, ResetTask(this, 2))
                }
            }
        }
    }

    /**
     * Initiate changing the visibility, by the means of an opacity animation.
     *
     * @param visible True if the alert view is being made visible, false if gone.
     */
    fun animateTransition(
        visible: Boolean,
        animate: Boolean,
        onComplete: Action,
    ) {
        // end() makes a running fade jump to its final value before the new one replaces it, so
        // two fades never write alpha at the same time.
        animator?.let { animator ->
            animator.end()
        }
        this.animator = null
        // Without animation, the final alpha and a layout pass are applied at once and onComplete
        // runs synchronously, before this method returns.
        if (!animate) {
            val alpha = if (visible) 1.0f else 0.0f
            this.messageView.setAlpha(alpha)
            this.requestLayout()
            onComplete.run()
        } else {
            val animator =
                if (visible) {
                    // A fade-in takes 150 ms and a fade-out 100 ms, both at a linear rate.
                    ValueAnimator.ofFloat(0.0f, 1.0f).apply { setDuration(150L) }
                } else {
                    ValueAnimator.ofFloat(1.0f, 0.0f).apply { setDuration(100L) }
                }
            animator.setInterpolator(LinearInterpolator())
            animator.addUpdateListener(AnimatorUpdateDispatcher(0, this))
            animator.addListener(FadeListener(this, animator, visible, onComplete, 0))
            // It is stored before start() so that onMeasure, called from the first frame's layout
            // request, finds it.
            this.animator = animator
            animator.start()
        }
    }

    /**
     * Returning false means pressed feedback on the message is shown at once rather than delayed.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        // Layout is done in dp, converted from the pixel size and padding.
        val frameWidth = pxToDpInt(this.getContext(), this.getWidth())
        val frameHeight = pxToDpInt(this.getContext(), this.getHeight())
        val frameRect = DPRect(frameWidth, frameHeight)

        // Inset sizing rect based on padding. Top and left padding are assigned directly
        // through frame origin. Combined left+right, and top+bottom padding through size.
        val paddingLeft = pxToDpInt(this.getContext(), this.getPaddingLeft())
        val paddingTop = pxToDpInt(this.getContext(), this.getPaddingTop())
        val paddingRight = pxToDpInt(this.getContext(), this.getPaddingRight())
        val paddingBottom = pxToDpInt(this.getContext(), this.getPaddingBottom())
        frameRect.originX = paddingLeft.plus(frameRect.originX)
        frameRect.originY = paddingTop.plus(frameRect.originY)
        frameRect.sizeWidth = frameRect.sizeWidth.minus(paddingLeft.plus(paddingRight))
        frameRect.sizeHeight = frameRect.sizeHeight.minus(paddingTop.plus(paddingBottom))
        val availableWidth = frameRect.sizeWidth
        // The content width is capped at 520 dp for normal buttons and 680 dp for wide ones.
        val maxWidth =
            when ((this.getContext() as ButtonSizeHost).getButtonSize()) {
                ButtonSize.NORMAL -> 520.0f
                ButtonSize.WIDE -> 680.0f
            }
        // For example, an 800 dp content width with normal buttons exceeds the 520 dp cap, so the
        // frame is passed to centerHorizontal with 520.
        if (availableWidth > maxWidth) {
            val maxWidth =
                when ((this.getContext() as ButtonSizeHost).getButtonSize()) {
                    ButtonSize.NORMAL -> 520.0f
                    ButtonSize.WIDE -> 680.0f
                }
            frameRect.centerHorizontal(maxWidth)
        }
        val messageView = this.messageView
        val messageSize = DPSize(pxToDpInt(messageView.getContext(), messageView.getMeasuredWidth()),
            pxToDpInt(messageView.getContext(), messageView.getMeasuredHeight()))
        val messageFrame = frameRect.withSize(messageSize)
        // The message is offset by half the spare width, so a 400 dp message in a 520 dp frame
        // moves 60 dp to the right.
        messageFrame.originX = messageFrame.originX.plus((frameRect.sizeWidth.minus(messageFrame.sizeWidth) / 2.0f))
        // While fading, the container can be shorter than the message, which makes this offset
        // negative; a 100 dp message at animated value 0.5 sits in a 50 dp frame and is shifted up
        // 25 dp, so it overflows equally at the top and bottom.
        messageFrame.originY = messageFrame.originY.plus((frameRect.sizeHeight.minus(messageFrame.sizeHeight) / 2.0f))
        messageView.layoutInRect(messageFrame)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The space left after padding is clamped to zero, so padding larger than the given size
        // never produces a negative spec.
        val maxContentWidth = (widthSize.minus(paddingRight.plus(paddingLeft))).coerceAtLeast(0)
        val maxContentHeight = (heightSize.minus(paddingBottom.plus(paddingTop))).coerceAtLeast(0)
        val resolvedWidthSize =
            run {
                val maxWidth =
                    when ((this@NotificationContainerView.context as ButtonSizeHost).getButtonSize()) {
                        ButtonSize.NORMAL -> 520.0f
                        ButtonSize.WIDE -> 680.0f
                    }
                // The dp cap is converted to pixels here, because measure specs are in pixels.
                val maxWidthPx = dpToPx(this@NotificationContainerView.context, maxWidth)
                when {
                    // The message width is the smaller of the available width and the cap, and it
                    // is measured at exactly that width; its height may be anything up to the
                    // available height.
                    maxContentWidth > maxWidthPx -> maxWidthPx
                    else -> maxContentWidth
                }
            }
        val messageSpec = exactMeasureSpec(resolvedWidthSize)
        val contentSpec = atMostMeasureSpec(maxContentHeight)
        val message = messageView
        message.measure(messageSpec, contentSpec)
        val messageWidth = message.measuredWidth.plus(paddingLeft.plus(paddingRight))
        val messageHeight = message.measuredHeight.plus(paddingTop.plus(paddingBottom))
        val layoutHeight =
            when (val animator = animator) {
                null ->
                    when (currentState) {
                        null -> 0
                        else -> messageHeight
                    }
                else -> ((animator.animatedValue as Float) * messageHeight).toInt()
            }
        val resolvedWidth = resolveMeasuredSize(messageWidth, widthMeasureSpec)
        val resolvedHeight = resolveMeasuredSize(layoutHeight, heightMeasureSpec)

        super.setMeasuredDimension(resolvedWidth, resolvedHeight)
    }
}
