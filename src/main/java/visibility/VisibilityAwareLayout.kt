package visibility

import android.content.Context
import android.widget.FrameLayout

/** The layout form of [VisibilityAwareView]: holds [resource] only while started and visible. */
class VisibilityAwareLayout(context: Context, private val opener: () -> AutoCloseable?) : FrameLayout(context) {
    var userVisible = false
    var started = false
    var resource: AutoCloseable? = null

    fun start() {
        started = true
        if (userVisible && resource == null) {
            resource = opener()
        }
    }
}
