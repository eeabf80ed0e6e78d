/*
 * Hosts a scene fragment with two panels, plus list and detail navigation fragments, inside a
 * PocketLayout whose containers use the same ids that onCreate fills. onCreate adds the child
 * fragments once, then wires their navigation listeners and the back callback. onCreateView builds
 * the layout, and onViewCreated pushes the tag and compact mode down and reopens the content or
 * overlay whose back stack is not empty. On its first resume it reattaches a fragment found in the
 * pocket box. The other methods route pushes to a panel or to the active navigation, and
 * sceneState entries are cleared on pause, configuration change and low memory.
 */
package scene

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.actions.Config
import app.cache.ResourceReleaseTask
import app.cache.SceneState
import app.scene.SceneCallbacks
import app.selection.ButtonSize
import app.util4.CommonUtils
import app.util5.ImageUtils
import app.util5.ResourceUtils
import idpoint.application.MainActivity as HostActivity
import app.presenter.NavigationFragment
import app.job.IconHolder
import idpoint.impl_window.common.root_fragment.scene.SceneFragment
import idpoint.impl_window.common.root_fragment.scene.SceneFragmentLayout
import app.job.Slot
import idpoint.ui.pocket.PocketLayout
import kotlin.math.min

/** Root fragment holding the scene (3003) and the list (3004) and detail (3005) navigation fragments. */
open class RootSceneFragment : Fragment() {
    /**
     * The tag is pushed to all four navigation fragments by applyCurrentTag.
     */
    var navigationTag: String? = null

    /**
     * This is copied into the first, second and list navigation fragments by applyCompactState;
     * the detail navigation is left unchanged.
     */
    var compact = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException;
     * sceneNavigator below is the guarded accessor.
     */
    lateinit var releaseTask: ResourceReleaseTask

    /**
     * Like releaseTask, this throws if read before it is set; callbackHolder returns null instead.
     */
    lateinit var config: Config

    /** The fragment provider in [config], or null while it is unset; ProgressAction reads it. */
    val callbackHolder: Config?
        get() = if (this::config.isInitialized) config else null

    /** [releaseTask], or null while it is unset; DismissAction runs it on back at a navigation's root. */
    val sceneNavigator: ResourceReleaseTask?
        get() = if (this::releaseTask.isInitialized) releaseTask else null

    var callbacks: SceneCallbacks? = null

    /**
     * Its entries are cleared in onPause, onConfigurationChanged and onLowMemory. Its size is set
     * once in onAttach.
     */
    val sceneState = SceneState()

    companion object {
        // Bit 2 of [flags] drops [fragment], bit 4 drops the panel.
        @JvmStatic
        fun showFragment(scene: RootSceneFragment, fragment: Fragment?, flags: Int) {
            // Worked example: flags 6 sets both bits, so the call becomes showFragments(empty,
            // null, null) and only reaches the current navigation. With flags 0, fragment is shown
            // and the first panel is selected if it is not already current.
            scene.showFragments(
                emptyList(),
                if ((flags and 2) != 0) null else fragment,
                if ((flags and 4) != 0) null else Slot.FIRST,
            )
        }
    }

    /**
     * If panel is null or already current, fragments go onto the current navigation with true as
     * the last argument. Otherwise the panel is switched first and the push uses false.
     */
    fun showFragments(fragments: List<Fragment>, fragment: Fragment?, panel: Slot?) {
        if (panel != null) {
            val target =
                if (panel == sceneFragment.getPanelState().currentPanel) null
                else panel
            if (target != null) {
                val current = sceneFragment.getCurrentNavigationFragment()
                val scene = sceneFragment
                val navigation = when (target) {
                    Slot.FIRST -> scene.getFirstNavigationFragment()
                    Slot.SECOND -> scene.getSecondNavigationFragment()
                }
                // The callback is given the navigation that was current before the switch.
                sceneFragment.setCurrentPanel2(target, true, PanelChangeCallback(current, 0))
                // Because of the return below, the push onto the current navigation is skipped
                // after a switch.
                navigation.pushFragments(fragments, fragment, false)
                return
            }
        }
        sceneFragment.getCurrentNavigationFragment().pushFragments(fragments, fragment, true)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        val metrics = context.resources.displayMetrics
        val shortSide = min(metrics.widthPixels, metrics.heightPixels)
        // The short side is converted to dp. For example, 1080 px at density 2.75 is about 392.7
        // dp, which gives NORMAL, while at density 2.625 it is about 411.4 dp, which gives WIDE.
        sceneState.size = if ((shortSide / metrics.density).toDouble() < 396.0) ButtonSize.NORMAL else ButtonSize.WIDE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child fragment manager restores its fragments after recreation, so each one is added
        // only if its container id has no fragment yet.
        if (childFragmentManager.findFragmentById(3003) == null) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = SceneFragment()
            transaction.add(3003, fragment, null)
            // Only the scene fragment is the primary navigation fragment; the list and detail
            // fragments are added hidden.
            transaction.setPrimaryNavigationFragment(fragment)
            transaction.commitNow()
        }
        if (childFragmentManager.findFragmentById(3004) == null) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = NavigationFragment()
            transaction.add(3004, fragment, null)
            transaction.hide(fragment)
            transaction.commitNow()
        }
        if (childFragmentManager.findFragmentById(3005) == null) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = NavigationFragment()
            transaction.add(3005, fragment, null)
            transaction.hide(fragment)
            transaction.commitNow()
        }
        // Listener indices 2, 3 and 4 tell the sources apart. The detail navigation gets no
        // listener here.
        sceneFragment.getFirstNavigationFragment().navigationListener = NavigationCallback(this, 2)
        sceneFragment.getSecondNavigationFragment().navigationListener = NavigationCallback(this, 3)
        listNavigation.navigationListener = NavigationCallback(this, 4)
        // The callback is tied to this fragment's lifecycle and is registered only when the
        // activity is HostActivity.
        val backCallback = RootBackPressedCallback(this)
        (activity as? HostActivity)?.let {
            it.onBackPressedDispatcher?.addCallback(this, backCallback)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Ids 3003 to 3005 match the child fragment containers used in onCreate; 3006 is the
        // pocket presenter's own container.
        val pocket = PocketLayout(ImageUtils.getSizeInfo(this)).apply {
            // -1 is MATCH_PARENT, so the layout fills its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            advertId = 3001
            notificationId = 3002
            backgroundContainer.id = 3003
            // Callback indices 0 to 4 tell apart the background, content, overlay, present and
            // dismiss events.
            backgroundCallback = PocketCallback(this@RootSceneFragment, 0)
            contentBox.fragmentId = 3004
            contentCallback = PocketCallback(this@RootSceneFragment, 1)
            overlayBox.fragmentId = 3005
            overlayCallback = PocketCallback(this@RootSceneFragment, 2)
            pocketPresenter.apply {
                fragmentContainer.id = 3006
                presentListener = PocketCallback(this@RootSceneFragment, 3)
                dismissListener = PocketCallback(this@RootSceneFragment, 4)
            }
        }
        return pocket
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        requireView().let {
            (it as PocketLayout).let {
                // Animator.end jumps each running animation to its final value instead of leaving
                // it mid-way when the view goes away.
                it.contentBox.animator?.end()
                it.overlayBox.overlayAnimator?.end()
                it.pocketPresenter.animator?.end()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val pocket = requireView() as PocketLayout
        // resumeHandled lives on the layout, so this restore runs once per created view, not on
        // every resume.
        if (!pocket.resumeHandled) {
            pocket.resumeHandled = true
            val box = pocket.pocketPresenter
            var restored: Fragment? = null
            // A box that already has a presented fragment is left as it is. Otherwise the first
            // child of the container is looked up as a fragment.
            if (box.presentedFragment == null) {
                val fragmentContainer = box.fragmentContainer
                if (fragmentContainer.childCount != 0) {
                    // The view may not belong to a fragment; that leaves nothing to restore.
                    val fragment = runCatching {
                        ResourceUtils.requireFragment(fragmentContainer.getChildAt(0))
                    }.getOrNull()
                    if (fragment != null) {
                        box.presentedFragment = fragment
                        box.setClosingChevronHidden(
                            fragment.arguments?.getBoolean("CUSTOM_BACKGROUND_IN_POCKET_BOX") ?: false)
                        // The box is open over the restored fragment at once, with a scrim when it is modal.
                        box.setOpen(true, CommonUtils.isModalInPocketBox(fragment), false, null)
                        restored = fragment
                    }
                }
            }
            if (restored != null) {
                // A pending apply takes over the reattach. In both cases applyPending is cleared
                // below, so it does not run again.
                if (pocket.applyPending) {
                    pocket.applyPocket()
                } else {
                    pocket.fragment = restored
                    // Blur is turned on only for a fragment that is modal in the pocket box,
                    // matching the modal flag passed to setOpen above.
                    if (CommonUtils.isModalInPocketBox(restored)) pocket.setmBlurEnabled(true)
                }
            }
            pocket.applyPending = false
        }
    }

    override fun onPause() {
        super.onPause()
        sceneState.entries.clear()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tag and compact mode are applied before the content or overlay is reopened, so the
        // reopened navigation already has them.
        applyCurrentTag()
        applyCompactState()
        // A list navigation with back stack entries was open before recreation, so it is reopened
        // at once without animation.
        if (listNavigation.childFragmentManager.backStackEntryCount > 0) {
            val pocket = requireView() as PocketLayout
            pocket.contentOpen = true
            pocket.contentTransition = Config(2)
            pocket.contentAnimated = false
            pocket.contentCancelled = false
            pocket.updateContent()
        }
        // The same restore is done for the overlay, based on the detail navigation's back stack.
        if (detailNavigation.childFragmentManager.backStackEntryCount > 0) {
            val pocket = requireView() as PocketLayout
            pocket.overlayOpen = true
            pocket.overlayTransition = Config(2)
            pocket.overlayAnimated = false
            pocket.overlayCancelled = false
            pocket.updateOverlay()
        }
    }

    /**
     * The overlay takes priority over the content, and the content over the scene's current panel.
     */
    val activeNavigation: NavigationFragment
        get() {
            if ((requireView() as PocketLayout).overlayOpen) return detailNavigation
            if ((requireView() as PocketLayout).contentOpen) return listNavigation
            return sceneFragment.getCurrentNavigationFragment()
        }

    /**
     * These getters cast the fragment found by container id, so calling them before onCreate has
     * added it throws.
     */
    val detailNavigation: NavigationFragment
        get() = childFragmentManager.findFragmentById(3005) as NavigationFragment

    val listNavigation: NavigationFragment
        get() = childFragmentManager.findFragmentById(3004) as NavigationFragment

    val sceneFragment: SceneFragment
        get() = childFragmentManager.findFragmentById(3003) as SceneFragment

    fun applyCompactState() {
        val first = sceneFragment.getFirstNavigationFragment()
        // Each navigation is updated only when its value differs, so applyCompact is not called
        // again for an unchanged mode.
        if (first.compact != compact) {
            first.compact = compact
            first.applyCompact()
        }
        val second = sceneFragment.getSecondNavigationFragment()
        if (second.compact != compact) {
            second.compact = compact
            second.applyCompact()
        }
        val list = listNavigation
        if (list.compact == compact) {
            return
        }
        list.compact = compact
        list.applyCompact()
    }

    fun applyCurrentTag() {
        sceneFragment.getFirstNavigationFragment().applyNavigationTag(navigationTag)
        sceneFragment.getSecondNavigationFragment().applyNavigationTag(navigationTag)
        listNavigation.applyNavigationTag(navigationTag)
        detailNavigation.applyNavigationTag(navigationTag)
    }

    /**
     * Worked example: setItemsForTab(emptyList(), Slot.SECOND) while SECOND is current makes the
     * scene bar unavailable, clears the panel icon, and switches to FIRST with false and no
     * callback.
     */
    fun setItemsForTab(fragments: List<Fragment>, panel: Slot) {
        val fragment = sceneFragment
        when (panel) {
            Slot.FIRST -> fragment.getFirstNavigationFragment()
            Slot.SECOND -> fragment.getSecondNavigationFragment()
        }.setFragments(fragments)
        val currentScene = sceneFragment
        val top = fragments.lastOrNull()
        currentScene.run {
            // Scene bar availability follows only the second panel's contents; the icon comes from
            // the last fragment when it is an IconHolder.
            if (panel == Slot.SECOND) (view as SceneFragmentLayout).setSceneBarAvailable(top != null)
            (view as SceneFragmentLayout).sceneBar.setPanelIcon((top as? IconHolder)?.icon, panel)
        }
        if (fragments.isEmpty() && panel == sceneFragment.getPanelState().currentPanel)
            sceneFragment.setCurrentPanel2(
                if (panel == Slot.FIRST) Slot.SECOND
                else Slot.FIRST,
                false,
                null,
            )
    }

    fun refreshIfActive(navigationFragment: NavigationFragment) {
        // The layout is refreshed only when the given navigation is the one that activeNavigation
        // resolves to.
        if (activeNavigation == navigationFragment) {
            (view as? PocketLayout)?.refresh()
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sceneState.entries.clear()
    }

    final override fun onLowMemory() {
        super.onLowMemory()
        sceneState.entries.clear()
    }
}
