/*
 * Runs as the splash exit listener, only on Android 12 and later: the splash view's alpha animates
 * from its current value to 0 over DURATION_MS, and the view is hidden and removed only once that
 * animation ends.
 */
package launch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.view.View
import android.window.SplashScreen
import android.window.SplashScreenView
import androidx.annotation.RequiresApi

/**
 * Fades the system splash screen out when the first frame is ready, then removes it.
 */
@RequiresApi(Build.VERSION_CODES.S)
class SplashExitAnimation : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(view: SplashScreenView) {
        view.animate()
            .alpha(0f)
            .setDuration(DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    // Removed only in onAnimationEnd, since removing it earlier would cut the fade
                    // short.
                    view.remove()
                }
            })
            .start()
    }

    private companion object {
        const val DURATION_MS = 200L
    }
}
