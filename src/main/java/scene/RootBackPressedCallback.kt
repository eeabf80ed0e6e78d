package scene

import androidx.activity.OnBackPressedCallback

/**
 * Hands the activity's back press to the navigation in front of the root scene. When that
 * navigation cannot go back, the press goes on to the activity's other callbacks and its default
 * (finishing the activity).
 */
class RootBackPressedCallback(private val scene: RootSceneFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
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
