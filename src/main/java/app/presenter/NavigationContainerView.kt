/*
 * Stacks a NavigationBarView over a fragment container and keeps the bar's padding in step with
 * the system-bar insets. Insets reach the bar through an apply-insets listener, which is triggered
 * again on every global layout while the view is attached. Measuring and layout share one rule: on
 * API 30+ the content always fills the full height behind the bar. On older versions it is pushed
 * below the bar whenever the bar is visible.
 */
package app.presenter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentContainerView
import app.events.NavigationBarAppearance
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.theme.getBackgroundColor
import app.util5.ViewHelpers
import app.util5.layoutInRect
import app.util5.pxToDp
import app.util5.withSize
import idpoint.impl_window.common.common.PresentationContextHost
import java.lang.ref.WeakReference

internal class NavigationContainerView(sceneContext: SceneContextWrapper) : ViewGroup(sceneContext) {
    val navigationBar: NavigationBarView
    val contentView: FragmentContainerView

    /**
     * Each appearance value sets the bar's visibility and transparency together. HIDDEN uses GONE,
     * which on pre-API-30 also gives the bar's height back to the content.
     */
    var navigationBarAppearance: NavigationBarAppearance = NavigationBarAppearance.DEFAULT
        set(value) {
            if (field == value) return
            field = value
            when (value) {
                NavigationBarAppearance.DEFAULT -> {
                    navigationBar.visibility = View.VISIBLE
                    navigationBar.transparent = false
                }
                NavigationBarAppearance.TRANSPARENT -> {
                    navigationBar.visibility = View.VISIBLE
                    navigationBar.transparent = true
                }
                NavigationBarAppearance.HIDDEN -> {
                    navigationBar.visibility = View.GONE
                    navigationBar.transparent = false
                }
            }
            // Requests insets again so the bar's padding is recomputed, and requests a new layout
            // because the content height may change.
            ViewCompat.requestApplyInsets(this)
            requestLayout()
        }

    init {
        navigationBar = NavigationBarView(sceneContext)
        contentView = FragmentContainerView(sceneContext)
        setBackgroundColor(sceneContext.getBackgroundColor(ItemRole.DEFAULT))

        addView(contentView)
        // The bar is added after the content so it draws above it when the content extends behind
        // the bar.
        addView(navigationBar)

        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top, left and right system-bar insets become the bar's padding, and bottom
            // is zero. The insets are returned unconsumed, so other listeners still receive them.
            navigationBar.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }
    }

    /**
     * On every global layout, the root window insets are dispatched to this view again, so the
     * bar's padding follows inset changes.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        ViewCompat.getRootWindowInsets(this)?.let { ViewCompat.dispatchApplyWindowInsets(this, it) }
    }
    /**
     * Remembers the observer that the listener was added to, so onDetachedFromWindow removes it
     * from that same observer, and only while it is still alive.
     */
    private var observerRef: WeakReference<ViewTreeObserver>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.takeIf(ViewTreeObserver::isAlive)
            ?.let { observer ->
                observerRef = WeakReference(observer)
                observer.addOnGlobalLayoutListener(layoutListener)
            }
        ViewCompat.requestApplyInsets(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observerRef?.get()?.takeIf(ViewTreeObserver::isAlive)
            ?.apply {
                removeOnGlobalLayoutListener(layoutListener)
            }
        observerRef = null
    }

    /**
     * The bar is anchored at the top and centered horizontally. The content is centered in
     * whatever bounds remain.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val sceneContext = context

        val bounds = DPRect(sceneContext.pxToDp(width), sceneContext.pxToDp(height))

        // anchor navigation top
        val navigationBarRect = bounds.withSize(
            DPSize(
                navigationBar.context.pxToDp(navigationBar.measuredWidth),
                navigationBar.context.pxToDp(navigationBar.measuredHeight)
            )
        )
        navigationBarRect.originX += (bounds.width - navigationBarRect.width) / 2
        navigationBar.layoutInRect(navigationBarRect)

        // on API 30+ the content is laid out behind the navigation bar
        val overlayNavigation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkNotNull(
                (sceneContext.applicationContext as PresentationContextHost)
                    .presentationContext.windowSettings.layout.edgeToEdge
            )
            true
        } else navigationBar.visibility != View.VISIBLE
        if (!overlayNavigation) {
            // Without overlay, the content area starts directly below the bar.
            bounds.originY += navigationBarRect.height
            bounds.height -= navigationBarRect.height
        }

        val contentRect = bounds.withSize(
            DPSize(
                contentView.context.pxToDp(contentView.measuredWidth),
                contentView.context.pxToDp(contentView.measuredHeight)
            )
        )
        contentRect.originX += (bounds.width - contentRect.width) / 2
        contentRect.originY += (bounds.height - contentRect.height) / 2
        contentView.layoutInRect(contentRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // anchor navigation top
        val navigationWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY)
        // The bar must fill the width and may use at most the available height.
        val navigationHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST)
        navigationBar.measure(navigationWidthSpec, navigationHeightSpec)

        // on API 30+ the content is laid out behind the navigation bar
        val overlayNavigation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkNotNull(
                (context.applicationContext as PresentationContextHost)
                    .presentationContext.windowSettings.layout.edgeToEdge
            )
            true
        } else navigationBar.visibility != View.VISIBLE
        // Example on API 29 with a visible bar: 800 px available and a 168 px bar give content an
        // exact 632 px, which onLayout places at y = 168.
        if (!overlayNavigation) heightSize -= navigationBar.measuredHeight
        val contentWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY)
        val contentHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY)
        contentView.measure(contentWidthSpec, contentHeightSpec)

        val width = contentView.measuredWidth
        // Adds the bar height back, so the reported height is the same whether or not the content
        // overlaps the bar.
        val height = contentView.measuredHeight + if (!overlayNavigation) navigationBar.measuredHeight else 0
        setMeasuredDimension(
            ViewHelpers.resolveSize(width, widthMeasureSpec),
            ViewHelpers.resolveSize(height, heightMeasureSpec)
        )
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
