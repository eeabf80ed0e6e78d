/*
 * Hosts two NavigationFragment panels in one layout and switches which one is current. onCreate
 * adds both panels to fixed container ids unless they were already restored, showing only the
 * panel that SupportModel names. onViewCreated wires the scene bar icons and its panel-change
 * handler. setCurrentPanel2 records the new panel and hands the old one to showNavigationFragment,
 * which starts the layout's selectPanel. While transitionInProgress is true, further requests only
 * replace the pending animate flag and callback.
 */
package idpoint.impl_window.common.root_fragment.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.mapper.ScreenFactory.findRootScene as findFirstOfType
import app.util.sceneContext as getSizeInfo
import app.identification2.TaskDispatcher
import app.presenter.NavigationFragment
import app.job.IconHolder
import app.job.Slot
import app.job.StateMachine
import idpoint.ui.pocket.PocketLayout
import scene.ProgressAction
import request.Callback

/**
 * These ids serve as both the layout container ids and the findFragmentById keys, so the two uses
 * must match.
 */
private const val FIRST_SLOT_ID = 5001
private const val SECOND_SLOT_ID = 5002

class SceneFragment : Fragment() {
    /**
     * This class only sets it to true. While it is true, showNavigationFragment queues requests
     * instead of starting a switch.
     */
    @JvmField internal var transitionInProgress = false
    @JvmField internal var pendingAnimate: Boolean = false
    @JvmField internal var pendingCallback: ProgressAction? = null

    /**
     * Lives in a ViewModel so the current panel survives recreation; FIRST is the default.
     */
    data class SupportModel(var currentPanel: Slot = Slot.FIRST) : ViewModel()

    private val supportModelLazy = viewModels<SupportModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Fragments restored by the FragmentManager are reused. Adding again would put a second
         * fragment into each container.
         */
        if (childFragmentManager.findFragmentById(FIRST_SLOT_ID) != null &&
            childFragmentManager.findFragmentById(SECOND_SLOT_ID) != null
        )
            return

        childFragmentManager.beginTransaction().run {
            val firstFragment = NavigationFragment().also { add(FIRST_SLOT_ID, it) }
            val secondFragment = NavigationFragment().also { add(SECOND_SLOT_ID, it) }

            when (getSupportModel().currentPanel) {
                Slot.FIRST -> {
                    show(firstFragment)
                    hide(secondFragment)
                }
                Slot.SECOND -> {
                    hide(firstFragment)
                    show(secondFragment)
                }
            }

            // Now, not later: RootSceneFragment reads both navigation fragments right after this.
            commitNow()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SceneFragmentLayout(getSizeInfo()).apply {
            firstPanelId = FIRST_SLOT_ID
            secondPanelId = SECOND_SLOT_ID
        }

    override fun onPause() {
        super.onPause()
        getCurrentNavigationFragment().navigateBack2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val view = view as SceneFragmentLayout

        // The scene bar is made unavailable when the second panel's back stack is empty.
        val leftSceneBarHidden = getSecondNavigationFragment().childFragmentManager.backStackEntryCount <= 0
        if (leftSceneBarHidden)
            view.setSceneBarAvailable(false)

        view.currentPanel = getSupportModel().currentPanel

        // The icon comes from the root fragment tagged "0" when it is an IconHolder. Otherwise the
        // icon is null.
        getSceneBar2().setPanelIcon(getFirstNavigationFragment().childFragmentManager.findFragmentByTag("0")
            ?.let { it as? IconHolder }?.getIcon(), Slot.FIRST)
        getSceneBar2().setPanelIcon(getSecondNavigationFragment().childFragmentManager.findFragmentByTag("0")
            ?.let { it as? IconHolder }?.getIcon(), Slot.SECOND)
        // The add button runs the current panel's "add" (its root's IconHolder.refresh, TaskDispatcher 11).
        getSceneBar2().addButtonHandler = TaskDispatcher(11, this)
        getSceneBar2().needsChangeSelectedPanelHandler = Callback {
            setCurrentPanel2(it as Slot, true, null)
        }

        // The bar stays hidden while the current panel shows more than its root fragment.
        view.setSceneBarHidden(getCurrentNavigationFragment().stackFragments.size > 1)
    }

    fun showNavigationFragment(
        navigationFragment: NavigationFragment,
        animate: Boolean,
        callback: ProgressAction?
    ) {
        // A request made during a switch keeps only its animate flag and callback. The
        // navigationFragment argument is dropped, and any callback it displaces runs at once so it
        // is not lost.
        if (transitionInProgress) {
            val pending = pendingCallback
            pendingAnimate = animate
            pendingCallback = callback
            pending?.run()
            return
        }

        // The caller passes the previously current panel. For example, going from FIRST to SECOND
        // passes the first fragment while the current one is now the second, so a switch starts.
        // Passing the current panel itself skips straight to the callback.
        getCurrentNavigationFragment().takeIf { it != navigationFragment }?.let { currentFragment ->
            transitionInProgress = true

            val animateSceneBarAppearance = currentFragment.stackFragments.size > 1
            (requireView() as SceneFragmentLayout).animateSceneBarHidden(animateSceneBarAppearance, animate)

            val rootFragment = findFirstOfType(this)
            // The pocket is hidden only when this fragment is the root's scene fragment and the
            // pocket is neither being dragged nor animating.
            if (rootFragment != null && this === rootFragment.takeIf {
                    val pocketLayout = (it.requireView() as PocketLayout)
                    !(pocketLayout.isDragging || pocketLayout.isAnimating)
                }?.sceneFragment) {
                if (rootFragment.view is PocketLayout)
                    (rootFragment.view as PocketLayout).hidePocket()
            }

            childFragmentManager.beginTransaction().also { transaction ->
                transaction.show(currentFragment)

                // This commit tolerates running after the state has been saved, since switches can
                // start from handlers at any time.
                transaction.commitAllowingStateLoss()
            }

            // StateMachine 0 hides the panel left, reports the scene's screens, runs the callback and then the
            // request that waited for the transition, from the panel now shown.
            (requireView() as SceneFragmentLayout).selectPanel(getSupportModel().currentPanel, animate,
                StateMachine(this, callback, currentFragment, navigationFragment, 0))
            return
        }

        callback?.run()
    }

    fun getCurrentNavigationFragment() = when (getSupportModel().currentPanel) {
        Slot.FIRST -> getFirstNavigationFragment()
        Slot.SECOND -> getSecondNavigationFragment()
    }

    /**
     * Throws if the fragment is absent, so it should only be called after onCreate has added or
     * restored both panels.
     */
    fun getFirstNavigationFragment() = childFragmentManager.findFragmentById(FIRST_SLOT_ID) as NavigationFragment

    /**
     * Casts the view without a null check, so it works only while the view exists.
     */
    private fun getSceneBar2() = (view as SceneFragmentLayout).sceneBar

    fun getSecondNavigationFragment() = childFragmentManager.findFragmentById(SECOND_SLOT_ID) as NavigationFragment

    private fun getSupportModel() = supportModelLazy.value

    /** The saved panel state: which panel is current. */
    fun getPanelState(): SupportModel = getSupportModel()
    fun updateSceneBarForPanel(navigationFragment: NavigationFragment, animateSceneBarOutAppearance: Boolean) {
        // Requests for the non-current panel are ignored. With no view, this does nothing.
        if (navigationFragment == getCurrentNavigationFragment())
            (view as? SceneFragmentLayout)?.animateSceneBarHidden(animateSceneBarOutAppearance, true)
    }

    fun setCurrentPanel2(
        value: Slot,
        animate: Boolean,
        callback: ProgressAction?
    ) {
        // Must be read before the model changes, because showNavigationFragment compares it with
        // the new current panel.
        val previouslyCurrentNavigationFragment = getCurrentNavigationFragment()
        getSupportModel().currentPanel = value
        showNavigationFragment(previouslyCurrentNavigationFragment, animate, callback)
    }
}
