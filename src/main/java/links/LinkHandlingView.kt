package links

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView

/** Text whose links are followed when tapped. */
class LinkHandlingView(context: Context) : TextView(context) {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
