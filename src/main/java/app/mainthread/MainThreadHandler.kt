/*
 * Builds Handlers whose messages are asynchronous, so sync barriers in the Looper do not hold them
 * back. One such handler on the main looper is kept as a coroutine dispatcher.
 */
package app.mainthread

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor

abstract class MainThreadHandler {

    companion object {

        /**
         * Null if building the handler throws, for example when a reflective lookup is refused.
         */
        private val HANDLER_HOLDER: HandlerDispatcher? = runCatching {
            asyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()

        @Volatile
        private var choreographer: Choreographer? = null

        // Async handler: public factory from API 28, hidden constructor before that.
        @JvmStatic
        @SuppressLint("PrivateApi", "NewApi")
        fun asyncHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Below API 28 this uses the hidden (Looper, Callback, boolean) constructor with async
            // set to true. If that constructor is missing, it returns a plain Handler with
            // ordinary synchronous messages.
            val constructor: Constructor<Handler> = try {
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            } catch (ignored: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
    }
}
