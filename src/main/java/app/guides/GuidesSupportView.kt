package app.guides

import android.content.Context
import android.widget.FrameLayout

/**
 * The support block of the guides screen. A tap on it runs actionHandler, read at tap time, so a
 * handler assigned after construction still takes effect.
 */
class GuidesSupportView(context: Context) : FrameLayout(context) {

    var actionHandler: (() -> Unit)? = null

    init {
        setOnClickListener { actionHandler?.invoke() }
    }
}
