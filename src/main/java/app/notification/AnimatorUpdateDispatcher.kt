/*
 * Routes every animation frame to one of several view types chosen by mode, casting target on each
 * frame, so a mode/type mismatch fails at the first frame rather than at construction. Modes 0 and
 * 2 copy the animated float into a child's alpha and then request layout. Modes 1, 3, 4 and 5 only
 * invalidate the target so it redraws. Any other mode writes the animated value as an alpha on the
 * target's d field.
 */
package app.notification

import android.animation.ValueAnimator
import app.liquid.LiquidBaseView
import app.onboarding3.ToggleContainer
import app.widget.RippleView
import idpoint.ui.pocket.ClippedOverlayView
import q2.h
import ui.sketch.PenView

class AnimatorUpdateDispatcher(val mode: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Notifies the occurrence of another frame of the animation.
     *
     * @param animation The animation which was repeated.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Every branch that reads animatedValue casts it to Float, so these modes need an animator
        // built with ofFloat; an integer animator would throw here.
        when (mode) {
            0 -> {
                (target as NotificationContainerView).let {v ->
                    v.messageView.setAlpha(animation.animatedValue as Float)
                    // Requesting layout, not just a redraw, makes
                    // NotificationContainerView.onMeasure run again, and that method scales its
                    // height by this same animated value; the view therefore grows or shrinks
                    // along with the fade.
                    v.requestLayout()
                }
            }
            1 -> {
                (target as RippleView).let { v -> v.invalidate() }
            }
            2 -> {
                (target as ToggleContainer).let {v ->
                    v.content.setAlpha(animation.animatedValue as Float)
                    v.requestLayout()
                }
            }
            3 -> {
                (target as PenView).let { v -> v.invalidate() }
            }
            4 -> {
                (target as LiquidBaseView).let { v -> v.invalidate() }
            }
            5 -> {
                (target as ClippedOverlayView).let { v -> v.invalidate() }
            }
            else -> {
                (target as h).let { v ->
                    v.d.alpha = animation.animatedValue as Float
                }
            }
        }
    }
}
