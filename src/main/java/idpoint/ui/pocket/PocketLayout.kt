/*
 * Hosts a screen made of stacked layers: a background container, a content box, a pocket
 * presenter, two top banners and an overlay box. The banners stack from the top, and the boxes
 * share one centred area. Each box's transition is queued as a closure with two flags;
 * flushPendingBox and flushPendingDismiss run it, and an in-progress flag per box blocks a second
 * flush. Pocket requests live in pocketFragment, pocketKey and pocketAnimated, and applyPocket
 * applies them; hidePocket calls it at once or, before isReady, only marks pendingUpdate.
 * setBlurEnabled blurs only the background and content layers.
 */
package idpoint.ui.pocket

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.auth8.DispatchTask
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.ui.sheet.FragmentBoxView
import app.ui.util.getBackgroundColor
import app.util4.CommonUtils
import app.util5.ViewHelpers
import app.util5.ViewUtils
import androidx.core.os.bundleOf
import app.util5.dpToPxFloat
import app.util5.emptyBundle
import app.util5.layoutInRect
import app.util5.pxToDpInt
import app.util5.setFragmentResult
import idpoint.impl_window.common.common.PresentationContextHost
import scene.FragmentAction

class PocketLayout(context: SceneContextWrapper) : ViewGroup(context) {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Measured and placed first, as a banner across the top; below API 30 the boxes only get the
     * height the two banners leave.
     */
    val advertContainer = FragmentContainerView(context)
    /**
     * Second banner, placed directly under the advert container and centred horizontally in the
     * same way.
     */
    val notificationContainer = FragmentContainerView(context)
    /**
     * Sits behind the content box in the box area; setBlurEnabled blurs it together with the
     * content box.
     */
    val backgroundContainer = FragmentContainerView(context)
    val contentBox = FadeContainerView(context)
    /**
     * applyPocket drives it through presentFragment and reads presentedFragment to learn what it
     * currently shows.
     */
    @JvmField val pocketPresenter = FragmentBoxView(context)
    /**
     * Added last, so it draws above every other child; flushPendingDismiss shows and hides it.
     */
    val overlayBox = ClippedOverlayView(context)

    /**
     * The overlay box's queued work. flushPendingDismiss takes it, clears it and runs it either at
     * once or inside the overlay's animation, so one assignment runs at most once.
     */
    var pendingDismiss: Function0<*>? = null

    /** The name RootSceneFragment gives [pendingDismiss]: the work of the overlay box's next transition. */
    var overlayTransition: Function0<*>?
        get() = pendingDismiss
        set(value) {
            pendingDismiss = value
        }
    /**
     * Copied and reset together with pendingDismiss, so each queued closure carries its own flags.
     * When the first is set the overlay is hidden, when clear it is shown; the second goes to
     * animateOverlay unchanged.
     */
    var pendingDismissAnimated: Boolean = false
    var pendingDismissRemove: Boolean = false
    /**
     * Set by each flush that finds work; while set, flushPendingDismiss returns at once and the
     * queued closure waits. Nothing in this class clears it.
     */
    @JvmField var dismissInProgress: Boolean = false

    /**
     * The fragment applyPocket presents next; null asks the presenter to show nothing.
     */
    @JvmField var pocketFragment: Fragment? = null
    /**
     * Consumed by the next applyPocket. When non-null it is written into the new fragment's
     * arguments under POCKET_KEY, or, if no fragment is requested, the shown fragment's own
     * POCKET_KEY receives an empty fragment result. Null skips both.
     */
    @JvmField var pocketKey: String? = null
    @JvmField var pocketAnimated: Boolean = false
    /**
     * Guards applyPocket against re-entry: it is set on entry and nothing in this class clears it,
     * so later calls return until it is reset.
     */
    @JvmField var pocketTransitioning: Boolean = false

    /**
     * The flush methods invoke these with a Boolean: advertCallback(true) before the content box
     * hides, notificationCallback(true) before it shows, dismissCallback(true) before the overlay
     * shows and dismissCallback(false) after an instant hide.
     */
    @JvmField var advertCallback: FragmentAction? = null
    @JvmField var notificationCallback: FragmentAction? = null
    var dismissCallback: FragmentAction? = null

    /**
     * Decides whether hidePocket applies a change now or only marks pendingUpdate.
     */
    var isReady: Boolean = false
    @JvmField var pendingUpdate: Boolean = false
    var suspended: Boolean = false

    /**
     * Content box counterpart of pendingDismiss, consumed by flushPendingBox; its two flags below
     * are copied and cleared with it.
     */
    var pendingBox: Function0<*>? = null

    /** The name RootSceneFragment gives [pendingBox]: the work of the content box's next transition. */
    var contentTransition: Function0<*>?
        get() = pendingBox
        set(value) {
            pendingBox = value
        }
    var pendingBoxAnimated: Boolean = false
    var pendingBoxRemove: Boolean = false
    /**
     * Same role as dismissInProgress for the content box: set by flushPendingBox and never cleared
     * in this class.
     */
    @JvmField var boxDismissInProgress: Boolean = false

    var blurred: Boolean = false

    /*
     * The names RootSceneFragment gives the state above. The content box holds the list
     * navigation and the overlay box the detail navigation; a box's pending transition is set
     * under these names and run by updateContent/updateOverlay.
     */

    /**
     * Whether the content box's navigation is in front of the scene
     * (RootSceneFragment.activeNavigation); StateMachine reads it as [suspended].
     */
    var contentOpen: Boolean
        get() = suspended
        set(value) {
            suspended = value
        }

    /** Whether the overlay box's navigation is in front of both; StateMachine reads it as [blurred]. */
    var overlayOpen: Boolean
        get() = blurred
        set(value) {
            blurred = value
        }

    var contentAnimated: Boolean
        get() = pendingBoxAnimated
        set(value) {
            pendingBoxAnimated = value
        }

    var contentCancelled: Boolean
        get() = pendingBoxRemove
        set(value) {
            pendingBoxRemove = value
        }

    var overlayAnimated: Boolean
        get() = pendingDismissAnimated
        set(value) {
            pendingDismissAnimated = value
        }

    var overlayCancelled: Boolean
        get() = pendingDismissRemove
        set(value) {
            pendingDismissRemove = value
        }

    /** Whether the pocket's box follows the user's finger (SceneFragment waits for it to settle). */
    val isDragging: Boolean
        get() = pocketPresenter.dragOffset != null

    /** Whether the pocket's box is moving on its own: an animation runs or a transition is pending. */
    val isAnimating: Boolean
        get() = pocketPresenter.animator != null || pocketPresenter.transitionPending

    /**
     * A queued transition runs only when one of these two is called; setting the closure alone
     * starts nothing.
     */
    fun updateContent() = flushPendingBox()

    fun updateOverlay() = flushPendingDismiss()

    /** Shows or hides the background (scene) fragment around a content box transition. */
    var backgroundCallback: FragmentAction?
        get() = advertCallback
        set(value) {
            advertCallback = value
        }

    /** Shows or hides the content box's fragment. */
    var contentCallback: FragmentAction?
        get() = notificationCallback
        set(value) {
            notificationCallback = value
        }

    /** Shows or hides the overlay box's fragment. */
    var overlayCallback: FragmentAction?
        get() = dismissCallback
        set(value) {
            dismissCallback = value
        }

    /** Set once the first resume has restored the pocket; until then pocket changes wait. */
    var resumeHandled: Boolean
        get() = isReady
        set(value) {
            isReady = value
        }

    /** A pocket change made before [resumeHandled], applied at the first resume. */
    var applyPending: Boolean
        get() = pendingUpdate
        set(value) {
            pendingUpdate = value
        }

    /** The pocket fragment to present (null: none). */
    var fragment: Fragment?
        get() = pocketFragment
        set(value) {
            pocketFragment = value
        }

    fun setmBlurEnabled(enabled: Boolean) = setBlurEnabled(enabled)

    /**
     * The navigation in front is about to change its stack: a pocket shown over its screen is
     * dismissed, and its requester gets the empty result under its POCKET_KEY.
     */
    fun refresh() {
        hidePocket()
    }

    /**
     * A FragmentManager places fragments into a container by its view id, so the id must be set
     * before a transaction targets that container.
     */
    var notificationId: Int
        get() = notificationContainer.id
        set(value) {
            notificationContainer.id = value
        }

    var advertId: Int
        get() = advertContainer.id
        set(value) {
            advertContainer.id = value
        }

    /**
     * Reports the requested fragment, not presenter.presentedFragment, so during a dismissal it
     * can already be null or the next fragment.
     */
    val presentedPocketFragment: Fragment?
        get() = pocketFragment

    init {
        // From API 30 the boxes cover the padding too, so drawing is not clipped to it; being
        // clickable keeps touches no child takes from reaching views behind this layout.
        clipToPadding = false
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))
        isClickable = true

        // Add order sets drawing order: background lowest, then the content box, the pocket, the
        // two banners and the overlay box on top.
        addView(backgroundContainer)
        addView(contentBox)
        addView(pocketPresenter)
        addView(advertContainer)
        addView(notificationContainer)
        addView(overlayBox)

        ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
            windowInsets
        }

        pocketPresenter.setBoxWillDismissHandler { _ ->
        }

        pocketPresenter.setBoxDidDismissHandler {
        }
    }

    /**
     * RenderEffect exists only from API 31, so on older versions this does nothing. The same 10 dp
     * blur goes on the background container and the content box, leaving pocket, banners and
     * overlay sharp; false removes both effects.
     */
    fun setBlurEnabled(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val target = contentBox
            val bg = backgroundContainer
            if (enabled) {
                val radius = context.dpToPxFloat(10f)
                val effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
                bg.setRenderEffect(effect)
                target.setRenderEffect(effect)
            } else {
                bg.setRenderEffect(null)
                target.setRenderEffect(null)
            }
        }
    }

    /**
     * Queues removal of the pocket and reports whether one was shown before the call. With
     * forceNow the key is non-null, so applyPocket sends the shown pocket's requester an empty
     * result; without it no result is sent.
     */
    fun hidePocket(forceNow: Boolean = true, animated: Boolean = false): Boolean {
        pocketFragment = null
        pocketKey = if (forceNow) "" else null
        pocketAnimated = animated
        val wasPresented = pocketPresenter.presentedFragment != null
        if (isReady) {
            applyPocket()
        } else {
            pendingUpdate = true
        }
        return wasPresented
    }

    fun flushPendingDismiss() {
        if (dismissInProgress) {
            return
        }
        // The closure is taken and its flags reset before anything runs, so work queued while it
        // runs is kept for a later flush.
        val pending = pendingDismiss
        if (pending == null) {
            return
        }
        val animated = pendingDismissAnimated
        val remove = pendingDismissRemove
        pendingDismiss = null
        pendingDismissAnimated = false
        pendingDismissRemove = false
        dismissInProgress = true
        val delayUntilAfterTransition = ResetAction(this, 0)
        // Flag set: hide. An overlay already hidden needs no animation, so the closure runs now,
        // dismissCallback gets false and the finishing action runs at once; otherwise the closure
        // goes to the hide animation inside a DispatchTask.
        if (animated) {
            if (!overlayBox.overlayShown) {
                pending()
                val callback = dismissCallback
                callback?.invoke(false)
                delayUntilAfterTransition.invoke()
                return
            }
            overlayBox.animateOverlay(false, remove, DispatchTask(pending, this, delayUntilAfterTransition, 11))
        } else {
            // Flag clear: show. The closure runs first; an already shown overlay just finishes,
            // else dismissCallback(true) precedes the show animation, which receives the finishing
            // action.
            pending()
            if (overlayBox.overlayShown) {
                delayUntilAfterTransition.invoke()
                return
            }
            dismissCallback?.invoke(true)
            overlayBox.animateOverlay(true, remove, delayUntilAfterTransition)
        }
    }

    /**
     * Turns pocketFragment, pocketKey and pocketAnimated into a presenter change. Replacing a
     * shown pocket with another takes two calls: this one only dismisses the old pocket and leaves
     * key and flag untouched for a later call.
     */
    fun applyPocket() {
        if (pocketTransitioning) {
            return
        }
        pocketTransitioning = true
        val fragment = pocketFragment
        val presenter = pocketPresenter
        if (fragment != null && presenter.presentedFragment != null) {
            // A pocket is still shown: dismiss it first and keep the pending key and animation flag
            val modalFragment = presenter.presentedFragment
            // Dismissing a pocket that CommonUtils.isModalInPocketBox accepts also turns the blur
            // off.
            if (modalFragment != null && CommonUtils.isModalInPocketBox(modalFragment)) {
                setBlurEnabled(false)
            }
            val releaseAction = ResetAction(this, 2)
            presenter.presentFragment(null, pocketAnimated, releaseAction)
            return
        }
        val key = pocketKey
        val animated = pocketAnimated
        pocketKey = null
        pocketAnimated = false
        // Example: hidePocket() with its defaults leaves the fragment null and the key non-null,
        // so the shown pocket's own POCKET_KEY, if present, receives an empty bundle; presenting a
        // new fragment with a key stores the key in its arguments, creating them if absent.
        if (key != null) {
            val target = pocketFragment
            if (target != null) {
                val arguments = target.arguments
                if (arguments != null) {
                    arguments.putString("POCKET_KEY", key)
                } else {
                    target.arguments = bundleOf("POCKET_KEY" to key)
                }
            } else {
                val presented = presenter.presentedFragment
                if (presented != null) {
                    val presentedKey = presented.arguments?.getString("POCKET_KEY")
                    if (presentedKey != null) {
                        presented.setFragmentResult(presentedKey, emptyBundle())
                    }
                }
            }
        }
        // Same blur rule as above when the request is to show nothing.
        if (pocketFragment == null) {
            val presented = presenter.presentedFragment
            if (presented != null && CommonUtils.isModalInPocketBox(presented)) {
                setBlurEnabled(false)
            }
        }
        // Also runs when pocketFragment is null, which dismisses whatever the presenter shows with
        // the requested animation.
        presenter.presentFragment(pocketFragment, animated, ResetAction(this, 3))
    }

    /**
     * Content box counterpart of flushPendingDismiss, except that the closure always runs before
     * any animation. Flag set hides the box after advertCallback(true); flag clear shows it after
     * notificationCallback(true). A box already in the target state only runs the finishing
     * action.
     */
    fun flushPendingBox() {
        if (boxDismissInProgress) {
            return
        }
        val pending = pendingBox
        if (pending == null) {
            return
        }
        val animated = pendingBoxAnimated
        val remove = pendingBoxRemove
        pendingBox = null
        pendingBoxAnimated = false
        pendingBoxRemove = false
        boxDismissInProgress = true
        val delayUntilAfterTransition = ResetAction(this, 1)
        pending()
        val box = contentBox
        // Both DeferredResetAction instances wrap the same finishing action; the hide and show
        // paths pass different numbers to it.
        val deferAfterCallback = DeferredResetAction(this, delayUntilAfterTransition, 0)
        if (animated) {
            if (!box.visible) {
                delayUntilAfterTransition.invoke()
                return
            }
            advertCallback?.invoke(true)
            box.animateVisibility(false, remove, deferAfterCallback)
            return
        }
        if (box.visible) {
            delayUntilAfterTransition.invoke()
            return
        }
        notificationCallback?.invoke(true)
        box.animateVisibility(true, remove, DeferredResetAction(this, delayUntilAfterTransition, 1))
    }

    /**
     * This container does not scroll, so children show their pressed state without the delay
     * scrolling containers use.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    /**
     * Example below API 30: a 1080x2000 px spec with no padding, a 100 px advert and a 50 px
     * notification leaves 1850 px, so every box is measured at exactly 1080x1850 and the reported
     * height is 1850 + 150 = 2000. From API 30 the boxes get the full 1080x2000 and the banners
     * are not added.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var maxHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val contentWidth = maxWidth - (paddingRight + paddingLeft)
        var contentHeight = maxHeight - (paddingBottom + paddingTop)
        // Banners get the exact padded width and at most the height still free, each one shrinking
        // the height left for the next.
        val mws = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY)
        val mhs = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.AT_MOST)
        advertContainer.measure(mws, mhs)
        contentHeight -= advertContainer.measuredHeight
        notificationContainer.measure(mws, View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.AT_MOST))
        contentHeight -= notificationContainer.measuredHeight
        // From API 30 the boxes take the whole view; before that only the space left below the banners
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.applicationContext as PresentationContextHost).trustCryptoApplication.presentation().state.layoutMode
        } else {
            maxWidth = contentWidth
            maxHeight = contentHeight
        }
        // All four boxes get the same exact size, so the background's measured size stands for all
        // of them when this view reports its own.
        val boxWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
        val boxHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        overlayBox.measure(boxWidthSpec, boxHeightSpec)
        backgroundContainer.measure(boxWidthSpec, boxHeightSpec)
        contentBox.measure(boxWidthSpec, boxHeightSpec)
        pocketPresenter.measure(boxWidthSpec, boxHeightSpec)
        val measuredBoxWidth = backgroundContainer.measuredWidth
        var totalHeight = backgroundContainer.measuredHeight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.applicationContext as PresentationContextHost).trustCryptoApplication.presentation().state.layoutMode
        } else {
            totalHeight = notificationContainer.measuredHeight + (advertContainer.measuredHeight + totalHeight)
        }
        setMeasuredDimension(
            ViewHelpers.resolveSize(measuredBoxWidth, widthMeasureSpec),
            ViewHelpers.resolveSize(totalHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // All placement works in dp: pixel sizes are first converted to whole dp, and the
        // rectangles are handed back to layoutInRect in those units.
        val layoutWidth = context.pxToDpInt(width)
        val layoutHeight = context.pxToDpInt(height)
        val available = DPRect(layoutWidth, layoutHeight)
        val content = DPRect(available.originX, available.originY, available.sizeWidth, available.sizeHeight)
        val pl = context.pxToDpInt(paddingLeft)
        val pt = context.pxToDpInt(paddingTop)
        val pr = context.pxToDpInt(paddingRight)
        val pb = context.pxToDpInt(paddingBottom)
        // The content rectangle is the view minus its padding; each banner then takes its height
        // off the top.
        content.originX += pl
        content.originY += pt
        content.sizeWidth -= pl + pr
        content.sizeHeight -= pt + pb

        // Banners are stacked from the top and centred horizontally
        val advertWidth = advertContainer.context.pxToDpInt(advertContainer.measuredWidth)
        val advertHeight = advertContainer.context.pxToDpInt(advertContainer.measuredHeight)
        val advertRect = ViewUtils.withSize(content, DPSize(advertWidth, advertHeight))
        // Centring moves the origin right by half the spare width, e.g. a 320 dp banner in a 360
        // dp row moves 20 dp.
        advertRect.originX = (content.sizeWidth - advertRect.sizeWidth) / 2f + advertRect.originX
        advertContainer.layoutInRect(advertRect)
        content.sizeHeight -= advertRect.sizeHeight
        content.originY += advertRect.sizeHeight

        val notifyWidth = notificationContainer.context.pxToDpInt(notificationContainer.measuredWidth)
        val notifyHeight = notificationContainer.context.pxToDpInt(notificationContainer.measuredHeight)
        val notifyRect = ViewUtils.withSize(content, DPSize(notifyWidth, notifyHeight))
        notifyRect.originX = (content.sizeWidth - notifyRect.sizeWidth) / 2f + notifyRect.originX
        notificationContainer.layoutInRect(notifyRect)
        content.sizeHeight -= notifyRect.sizeHeight
        content.originY += notifyRect.sizeHeight

        val overlayArea: DPRect
        // From API 30 the boxes are centred in the whole view, ignoring padding and banners,
        // matching how they were measured; below that, in the space under the banners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.applicationContext as PresentationContextHost).trustCryptoApplication.presentation().state.layoutMode
            overlayArea = available
        } else {
            overlayArea = content
        }

        // The remaining boxes are centred in the chosen area
        val overlayWidth = overlayBox.context.pxToDpInt(overlayBox.measuredWidth)
        val overlayHeight = overlayBox.context.pxToDpInt(overlayBox.measuredHeight)
        val overlayRect = ViewUtils.withSize(overlayArea, DPSize(overlayWidth, overlayHeight))
        overlayRect.originX = (overlayArea.sizeWidth - overlayRect.sizeWidth) / 2f + overlayRect.originX
        overlayRect.originY = (overlayArea.sizeHeight - overlayRect.sizeHeight) / 2f + overlayRect.originY
        overlayBox.layoutInRect(overlayRect)

        val backgroundWidth = backgroundContainer.context.pxToDpInt(backgroundContainer.measuredWidth)
        val backgroundHeight = backgroundContainer.context.pxToDpInt(backgroundContainer.measuredHeight)
        val backgroundRect = ViewUtils.withSize(overlayArea, DPSize(backgroundWidth, backgroundHeight))
        backgroundRect.originX = (overlayArea.sizeWidth - backgroundRect.sizeWidth) / 2f + backgroundRect.originX
        backgroundRect.originY = (overlayArea.sizeHeight - backgroundRect.sizeHeight) / 2f + backgroundRect.originY
        backgroundContainer.layoutInRect(backgroundRect)

        val contentWidth = contentBox.context.pxToDpInt(contentBox.measuredWidth)
        val contentHeight = contentBox.context.pxToDpInt(contentBox.measuredHeight)
        val contentRect = ViewUtils.withSize(overlayArea, DPSize(contentWidth, contentHeight))
        contentRect.originX = (overlayArea.sizeWidth - contentRect.sizeWidth) / 2f + contentRect.originX
        contentRect.originY = (overlayArea.sizeHeight - contentRect.sizeHeight) / 2f + contentRect.originY
        contentBox.layoutInRect(contentRect)

        val pocketWidth = pocketPresenter.context.pxToDpInt(pocketPresenter.measuredWidth)
        val pocketHeight = pocketPresenter.context.pxToDpInt(pocketPresenter.measuredHeight)
        val pocketRect = ViewUtils.withSize(overlayArea, DPSize(pocketWidth, pocketHeight))
        pocketRect.originX = (overlayArea.sizeWidth - pocketRect.sizeWidth) / 2f + pocketRect.originX
        pocketRect.originY = (overlayArea.sizeHeight - pocketRect.sizeHeight) / 2f + pocketRect.originY
        pocketPresenter.layoutInRect(pocketRect)
    }
}
