package visibility

import android.content.Context
import android.view.View

/**
 * A view that holds [resource] only while it is started and visible to the user. [opener] opens
 * the resource again each time the view is shown.
 */
class VisibilityAwareView(context: Context, private val opener: () -> AutoCloseable?) : View(context) {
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
