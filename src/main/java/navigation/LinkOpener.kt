package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web links outside the app. */
object LinkOpener {
    /**
     * Starts the app that views [link]. From a context that is not an activity the intent needs a
     * new task. A link that nothing handles is dropped.
     */
    @JvmStatic
    fun open(context: Context, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
        }
    }
}
