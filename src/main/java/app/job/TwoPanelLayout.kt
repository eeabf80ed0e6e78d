/*
 * Hosts two fragment containers in one shared slot plus a selector bar, and switches between the
 * panels by crossfading their alpha rather than adding or removing views. onMeasure and onLayout
 * give both panels the same area and place the bar centered horizontally at the bottom. Below API
 * 30 they also reserve the bar's height when it is available and not hidden. setHidden,
 * setSceneBarAvailable and selectPanel drive the bar's alpha and visibility and the panel alphas,
 * ending any running animator before starting another. A global layout listener is added on attach
 * and removed from the same observer on detach.
 */
package app.job

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentContainerView
import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.contractors.ViewListener
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.ui.util.getBackgroundColor
import app.util5.DataUtils2
import app.util5.pxToDpInt
import app.util5.resolveSize
import app.util5.withSize
import app.view.GlobalLayoutDispatcher
import animation.AnimationEndListener
import idpoint.application.MainApplication
import idpoint.ui.pocket.TransitionListener
import java.lang.ref.WeakReference
import kotlin.math.max
import app.compat.FormState
import compat.ViewCompatHelper

class TwoPanelLayout(sceneContext: SceneContextWrapper) : ViewGroup(sceneContext) {
    val sceneBar = SelectorBarView(sceneContext)
    private val firstPanel: FragmentContainerView = FragmentContainerView(sceneContext)
    private val secondPanel: FragmentContainerView = FragmentContainerView(sceneContext)

    var firstPanelId: Int
        get() = firstPanel.id
        set(value) {
            firstPanel.id = value
        }

    var secondPanelId: Int
        get() = secondPanel.id
        set(value) {
            secondPanel.id = value
        }

    /**
     * Running panel crossfade, if any; selectPanel ends it before starting another so the panel
     * alphas are never driven by two animations at once.
     */
    @JvmField var panelAnimator: AnimatorSet? = null
    /**
     * When true and the bar is available, the bar fades to transparent and, below API 30, the
     * panels get the bar's height back.
     */
    private var hidden = false
    private val layoutListener = GlobalLayoutDispatcher(this, 4)
    /**
     * Holds the exact observer the listener was added to, so detach removes it from that one even
     * if viewTreeObserver has changed since.
     */
    private var observerRef: WeakReference<ViewTreeObserver>? = null
    @JvmField var sceneBarAnimator: ObjectAnimator? = null
    /**
     * When false the bar is GONE and reserves no height in measure or layout; it starts true at
     * the end of init.
     */
    private var sceneBarAvailable: Boolean

    init {
        setBackgroundColor(getBackgroundColor(sceneContext, ItemRole.DEFAULT))


        // Children are added back to front: the second panel is drawn first, the first panel over
        // it, and the bar over both.
        addView(secondPanel)

        addView(firstPanel)

        addView(sceneBar)

        ViewCompatHelper.setListener(this, ViewListener(7, this))
        // Only the panel the bar reports as selected starts opaque; the other is fully transparent
        // but is still measured and laid out.
        firstPanel.alpha = if (sceneBar.selectedPanel == Slot.FIRST) 1.0f else 0.0f
        secondPanel.alpha = if (sceneBar.selectedPanel == Slot.SECOND) 1.0f else 0.0f
        sceneBarAvailable = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val observer = viewTreeObserver
        // A dead observer is neither stored nor given the listener.
        val safeObserver = if (observer != null && observer.isAlive) observer else null
        val weakRef = safeObserver?.let { WeakReference(it) }
        if (weakRef != null) {
            observerRef = weakRef
        }

        safeObserver?.addOnGlobalLayoutListener(layoutListener)

        FormState.refresh(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val currentObserver = observerRef
        val observer = currentObserver?.get()

        // If the stored observer is gone or dead the listener is not removed here, and the
        // reference is cleared either way.
        val validObserver = if (observer != null && observer.isAlive) {
            observer
        } else {
            null
        }

        if (validObserver != null) {
            validObserver.removeOnGlobalLayoutListener(layoutListener)
        }

        observerRef = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = context

        // Layout works in dp: the container's pixel size is converted once so the bar and panel
        // rects share one unit.
        val containerRectWidth = pxToDpInt(context, width)
        val containerRectHeight = pxToDpInt(context, height)

        val containerRect = DPRect(containerRectWidth, containerRectHeight)

        val sceneBarView = sceneBar

        val sceneBarWidth = pxToDpInt(sceneBarView.context, sceneBarView.measuredWidth)
        val sceneBarHeight = pxToDpInt(sceneBarView.context, sceneBarView.measuredHeight)

        val sceneBarSize = DPSize(sceneBarWidth, sceneBarHeight)
        val sceneBarRect = containerRect.withSize(sceneBarSize)

        // Horizontal centering: a 360 dp container and a 200 dp bar give 160, and half of that,
        // 80, is added to originX.
        val centeredX = containerRect.sizeWidth - sceneBarRect.sizeWidth
        sceneBarRect.originX += centeredX.toFloat() / 2f

        // Adding the full difference puts the bar flush with the bottom: a 640 dp container and a
        // 56 dp bar move it down by 584.
        val centeredY = containerRect.sizeHeight - sceneBarRect.sizeHeight
        sceneBarRect.originY += centeredY.toFloat()

        DataUtils2.layoutInRect(sceneBarView, sceneBarRect)

        val contextForCheck = context
        val isApiOrHigher30 = Build.VERSION.SDK_INT >= 30

        // Below API 30 a visible scene bar takes its height from the panels
        if (isApiOrHigher30) {
            // On API 30 and above this branch only reads the display mode's class and reserves no
            // height, so the bar is drawn over the lower edge of the panels.
            val app = contextForCheck.applicationContext as PresentationContextHost
            (app as MainApplication).appComponent.presentationModule().state.displayMode.javaClass
        } else {
            // Shrinking the container here makes the panels below use only the area above the bar,
            // which matches the height onMeasure gave them.
            if (sceneBarAvailable && !hidden) {
                containerRect.sizeHeight -= sceneBarRect.sizeHeight
            }
        }

        // --- Первая панель ---
        val firstView = firstPanel
        val firstWidth = pxToDpInt(firstView.context, firstView.measuredWidth)
        val firstHeight = pxToDpInt(firstView.context, firstView.measuredHeight)

        val firstSize = DPSize(firstWidth, firstHeight)
        val firstRect = containerRect.withSize(firstSize)

        // Both panels go through the same scaleValue call with 2f against the same container, so
        // with equal measured sizes they land on the same rect and the crossfade swaps them in
        // place.
        firstRect.originX = ConstraintUtils.scaleValue(containerRect.sizeWidth,firstRect.sizeWidth,2f,firstRect.originX)
        firstRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight,firstRect.sizeHeight,2f,firstRect.originY)

        DataUtils2.layoutInRect(firstView, firstRect)

        val secondView = secondPanel
        val secondWidth = pxToDpInt(secondView.context, secondView.measuredWidth)
        val secondHeight = pxToDpInt(secondView.context, secondView.measuredHeight)

        val secondSize = DPSize(secondWidth, secondHeight)
        val secondRect = containerRect.withSize(secondSize)

        secondRect.originX = ConstraintUtils.scaleValue(containerRect.sizeWidth ,secondRect.sizeWidth,2f,secondRect.originX)
        secondRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight ,secondRect.sizeHeight,2f,secondRect.originY)

        DataUtils2.layoutInRect(secondView, secondRect)
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // The bar gets the full width exactly but may pick its own height, up to the height
        // offered to this view.
        val widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST)

        sceneBar.measure(widthSpec, heightSpec)

        val contextForCheck = context
        val isApiOrHigher30 = Build.VERSION.SDK_INT >= 30

        var availableHeight = heightSpecSize

        if (isApiOrHigher30) {
            val app = contextForCheck.applicationContext as PresentationContextHost
            (app as MainApplication).appComponent.presentationModule().state.displayMode.javaClass
        } else {
            if (sceneBarAvailable && !hidden) {
                // Below API 30 the panels are measured to what remains: 800 px offered with a 56
                // px bar leaves 744.
                availableHeight -= sceneBar.measuredHeight
            }
        }

        // 3. Теперь измеряем панели с учетом вычисленной доступной высоты
        val widthPanelSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        // EXACTLY forces both panels to the same height, so switching panels does not change this
        // view's measured size.
        val heightPanelSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY)

        val firstPanelView = firstPanel
        firstPanelView.measure(widthPanelSpec, heightPanelSpec)

        val secondPanelView = secondPanel
        secondPanelView.measure(widthPanelSpec, heightPanelSpec)

        val contentWidth = max(firstPanelView.measuredWidth, secondPanelView.measuredWidth)
        var contentHeight = max(firstPanelView.measuredHeight, secondPanelView.measuredHeight)

        val contextForAdd = context
        val isApiOrHigher30_Again = Build.VERSION.SDK_INT >= 30

        if (isApiOrHigher30_Again) {
            val app = contextForAdd.applicationContext as PresentationContextHost
            (app as MainApplication).appComponent.presentationModule().state.displayMode.javaClass
        } else {
            if (sceneBarAvailable && !hidden) {
                // The bar's height is added back so the reported height covers both: 744 plus 56
                // gives 800 again before it is resolved against the incoming spec.
                contentHeight += sceneBar.measuredHeight
            }
        }

        setMeasuredDimension(
            contentWidth.resolveSize(widthMeasureSpec),
            contentHeight.resolveSize(heightMeasureSpec)
        )
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    fun setHidden(hidden: Boolean, animated: Boolean) {
        // Repeating the current state does nothing, so a running fade is not restarted.
        if (hidden != this.hidden) {
            this.hidden = hidden
            // Layout is requested because, below API 30, the hidden flag changes how much height
            // the panels get.
            requestLayout()

            val oldAnimator = sceneBarAnimator
            if (oldAnimator != null) {
                // Ending rather than cancelling jumps the old fade to its final alpha, so the new
                // fade starts from a settled state.
                oldAnimator.end()
                sceneBarAnimator = null
            }

            val fromAlpha = if (hidden) 1.0f else 0.0f
            val toAlpha = if (hidden) 0.0f else 1.0f

            val view = sceneBar

            if (animated) {
                // The bar is made visible before fading in so the fade can be seen; when hiding,
                // visibility is not changed here.
                if (sceneBarAvailable && !hidden) {
                    view.visibility = View.VISIBLE
                }


                val animator = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha)
                animator.duration = 100L
                // Over the 100 ms fade, hiding speeds up toward transparent and showing slows into
                // opaque.
                animator.interpolator =
                    if (hidden) AccelerateInterpolator()
                     else DecelerateInterpolator()

                animator.addListener(
                    AnimationEndListener(
                        this,
                        animator,
                        5
                    )
                )

                sceneBarAnimator = animator
                animator.start()
            } else {
                view.alpha = toAlpha

                // INVISIBLE keeps the bar's measured size; an unavailable bar stays GONE whatever
                // the hidden value.
                if (sceneBarAvailable) {
                    view.visibility =
                        if (hidden) View.INVISIBLE
                        else View.VISIBLE
                }
            }
        }
    }

    fun selectPanel(panel: Slot, animated: Boolean, callback: StateMachine?) {
        // Ending the previous crossfade first snaps both panels to that transition's final alpha
        // before the selection is compared.
        panelAnimator?.end()
        panelAnimator = null
        // Selecting the panel that is already selected still invokes the callback, synchronously
        // and without animating.
        if (panel == sceneBar.selectedPanel) {
            callback?.a()
            return
        }

        sceneBar.selectedPanel = panel

        // Choosing SECOND fades from the first panel to the second; choosing FIRST fades from the
        // second to the first.
        val fromView = if (panel ==Slot.SECOND) firstPanel else secondPanel
        val toView = if (panel == Slot.FIRST) firstPanel else secondPanel

        if (animated) {
            // Both fades start from fixed values rather than the current alpha, so a fade that was
            // cut short restarts from full opacity.
            val fadeOut = ObjectAnimator.ofFloat(fromView, View.ALPHA, 1.0f, 0.0f)
            val fadeIn = ObjectAnimator.ofFloat(toView, View.ALPHA, 0.0f, 1.0f)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(fadeOut, fadeIn)
            animatorSet.duration = 200L
            animatorSet.interpolator = LinearInterpolator()

            // The callback is handed to the listener rather than called here, so in the animated
            // case it is not invoked before start returns.
            animatorSet.addListener(
                TransitionListener(this, animatorSet, callback, 1)
            )

            panelAnimator = animatorSet
            animatorSet.start()
        } else {
            fromView.alpha = 0.0f
            toView.alpha = 1.0f
            // Without animation the callback runs before selectPanel returns.
            callback?.a()
        }
    }

    fun setSceneBarAvailable(available: Boolean) {
        sceneBarAvailable = available
        val view = sceneBar

        // GONE removes the bar from layout entirely, and onMeasure and onLayout also check this
        // flag, so an unavailable bar never reserves height.
        if (available) {
            if (hidden) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /** The same as [setHidden], under the name SceneFragment calls. */
    fun animateSceneBarHidden(hidden: Boolean, animated: Boolean) = setHidden(hidden, animated)

    fun setSceneBarHidden(hidden: Boolean) {
        // Applies the change at once, without a fade.
        setHidden(hidden, false)
    }

    var currentPanel: Slot
        get() = sceneBar.selectedPanel
        set(value) {
            // Assigning switches panels immediately, and no callback is notified.
            selectPanel(value, false, null)
        }
}
