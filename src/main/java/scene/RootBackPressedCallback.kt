package scene

import androidx.activity.OnBackPressedCallback
import idpoint.ui.pocket.PocketLayout

/**
 * Closes the pocket shown over the root scene on the activity's back press, or else hands the press
 * to the navigation in front of the root scene. When that
 * navigation cannot go back, the press goes on to the activity's other callbacks and its default
 * (finishing the activity).
 */
class RootBackPressedCallback(private val scene: RootSceneFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // A pocket shown over the navigation closes first, its requester told by the empty result.
        if ((scene.requireView() as PocketLayout).hidePocket(animated = true)) return
        val navigation = scene.activeNavigation
        if (navigation.canGoBack()) {
            navigation.onBackPressed()
            return
        }
        // Disabled for the re-dispatch only, so the press is not handed back here.
        isEnabled = false
        scene.requireActivity().onBackPressedDispatcher.onBackPressed()
        isEnabled = true
    }
}
