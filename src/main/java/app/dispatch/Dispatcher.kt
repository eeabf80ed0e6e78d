package app.dispatch

import app.data.SensorSource
import app.google.GoogleToken
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Executor

/**
 * The source of this installation's push token from Google's messaging service. Results are
 * delivered on [queue]: a token as `Result.success(GoogleToken)`, anything that keeps the service
 * from issuing one (no Firebase app, no network, no Play services) as `Result.failure`.
 */
class Dispatcher(private val queue: SensorSource) {
    private val onQueue = Executor { command -> collectQueued(command) }

    /** Asks the messaging service for the current token and hands the outcome to [callback]. */
    fun register(callback: (Result<GoogleToken>) -> Unit) {
        val messaging = try {
            FirebaseMessaging.getInstance()
        } catch (e: Throwable) {
            collectQueued { callback(Result.failure(e)) }
            return
        }
        messaging.token.addOnCompleteListener(onQueue) { task ->
            val token = if (task.isSuccessful) task.result else null
            callback(
                if (token != null) Result.success(GoogleToken(token))
                else Result.failure(task.exception ?: IllegalStateException("no push token"))
            )
        }
    }

    /** Withdraws the token, so the service stops delivering pushes to this installation. */
    fun unregister() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IllegalStateException) {
            // No Firebase app was set up, so no token was ever issued.
        }
    }

    private fun collectQueued(command: Runnable) {
        queue.collectAsCloseable { command.run() }
    }
}
