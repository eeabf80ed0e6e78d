/*
 * Shows the app logo centred on an otherwise empty screen and animates its alpha from 1 to 0 once
 * the view is attached to a window. The logo is measured once at construction, and onMeasure sizes
 * the view from that result. The owner sets pendingCallback before attachment; startFadeIn hands
 * it to the animator's end listener and clears it. Detaching ends a running animation so its end
 * listener is notified. Below API level 30 the layout rect is widened by the window insets before
 * the logo is centred.
 */
package app.signing.ui

import app.anim.AnimationEndListener
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.events.NavigationBarAppearance
import app.events.NavigationBarAppearanceProvider
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.onboarding.BootstrapCommandAction
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.pxToDpInt
import app.hash.StringUtils
import widget.AppIconView
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import android.view.animation.AccelerateInterpolator

class SplashView(context: Context) : ViewGroup(context), NavigationBarAppearanceProvider {
    val logoView: AppIconView
    var fadeAnimator: ObjectAnimator? = null
    var pendingCallback: BootstrapCommandAction? = null

    init {
        val iconView = AppIconView(context)
        (context.applicationContext as PresentationContextHost).readReflect()
        // The drawable is fetched by resource id and unwrapped with !!, so a missing drawable
        // throws during construction.
        val drawable = context.getDrawable(2131165346)!!
        iconView.setImageDrawable(drawable)
        // Measuring with UNSPECIFIED on both axes fixes the logo's size up front; onMeasure and
        // onLayout read it and never measure the logo again.
        iconView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        logoView = iconView
        addView(logoView)
    }

    fun startFadeIn() {
        // Runs at most once per view and only while attached; a callback set after the animation
        // started is not picked up here.
        if (fadeAnimator != null) return
        if (!isAttachedToWindow) return
        // The callback is taken and cleared so it is handed to exactly one animator.
        val callback = pendingCallback
        pendingCallback = null
        val animator = ObjectAnimator.ofFloat(logoView, View.ALPHA, 1f, 0f)
        // With a 50 ms delay and 350 ms duration, alpha reaches 0 about 400 ms after start,
        // speeding up towards the end.
        animator.startDelay = 50
        animator.duration = 350
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(AnimationEndListener(this, callback, 2))
        fadeAnimator = animator
        animator.start()
    }

    override fun getNavigationBarAppearance(): NavigationBarAppearance {
        return NavigationBarAppearance.NONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startFadeIn()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ending the animator jumps alpha to 0 and notifies its end listener, so the callback is
        // not lost when the view leaves the window.
        fadeAnimator?.end()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view asks for the logo's own size, resolved against each spec.
        val width = ViewHelpers.resolveSize(
            logoView.measuredWidth,
            widthMeasureSpec
        )
        val height = ViewHelpers.resolveSize(
            logoView.measuredHeight,
            heightMeasureSpec
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = context
        val width = pxToDpInt(context, width)
        val height = pxToDpInt(
            context,
            height
        )
        val rect = DPRect(width, height)
        // From API 30 on the rect stays the view's own bounds.
        if (Build.VERSION.SDK_INT >= 30) {
            (context.applicationContext as PresentationContextHost).readReflect().presentationContext()
                .host.webServiceSubjectName
        } else {
            // extend the layout rect under the window insets
            val f10 = WindowInsetsCompat.toWindowInsetsCompat(
                rootWindowInsets,
                this
            ).getInsets(519)
            // A 48 px left inset at 2x density is 24 dp: the origin moves left by 24 and the width
            // grows by 24 plus the right inset.
            rect.originX = rect.originX - pxToDpInt(context, f10.left)
            rect.sizeWidth = rect.sizeWidth + pxToDpInt(context, f10.left) + pxToDpInt(
                context,
                f10.right
            )
            rect.originY = rect.originY - pxToDpInt(context, f10.top)
            rect.sizeHeight =
                rect.sizeHeight + pxToDpInt(context, f10.top) + pxToDpInt(context, f10.bottom)
        }
        ViewUtils.withSize(
            rect,
            DPSize(
                StringUtils.measuredWidthDp(
                    logoView.context,
                    "getContext(...)",
                    logoView,
                    logoView.context
                ), StringUtils.measuredHeightDp(logoView.context, "getContext(...)", logoView, logoView.context)
            )
        ).also {
            // Centred horizontally: a 360 dp rect and 120 dp logo shift the origin by 120.
            it.originX = it.originX + (rect.sizeWidth - it.sizeWidth)/2f
            it.originY = ConstraintUtils.scaleValue(rect.sizeHeight, it.sizeHeight, 2f, it.originY)
            DataUtils2.layoutInRect(
                logoView,
                it
            )
        }
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
