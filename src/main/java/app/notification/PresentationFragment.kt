/*
 * Puts a NotificationContainerView on screen and keeps it tied to the session's
 * presented-notification stream. onCreateView builds the view. onViewCreated subscribes a
 * CallbackDispatcher to that stream, stores the returned handle, and installs an ActionDispatcher
 * as the view's select handler. onDestroyView releases the stored handle before the view is
 * destroyed.
 */
package app.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.ActionDispatcher
import app.data.ConsumerSubscription as SubscriptionHandle
import app.dispatch.CallbackDispatcher
import app.util5.ImageUtils.getSizeInfo as requireSceneContext
import androidx.fragment.app.Fragment
import idpoint.impl_window.common.common.PresentationContextHost
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class PresentationFragment : Fragment() {
    var closeable: SubscriptionHandle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return NotificationContainerView(requireSceneContext(this))
    }

    override fun onDestroyView() {
        // The handle is released according to its runtime type. An AutoCloseable is closed. An
        // ExecutorService is shut down and waited for. Any other non-null type throws
        // IllegalArgumentException.
        when (val c: Any? = closeable) {
            null -> {}
            is AutoCloseable -> {
                c.close()
            }
            is ExecutorService -> {
                // The shared common pool is left running.
                if (c === ForkJoinPool.commonPool()) {
                    // the common pool is never shut down
                } else {
                    var terminated = c.isTerminated()
                    if (!terminated) {
                        c.shutdown()
                        var interrupted = false
                        // The wait repeats in one-day steps until the executor terminates. The
                        // first interrupt escalates to shutdownNow and the wait continues; the
                        // interrupt is restored on the current thread once waiting ends.
                        while (!terminated) {
                            try {
                                terminated = c.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    c.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException()
        }
        // The base class is called only after the subscription has been released.
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The application context must implement PresentationContextHost; otherwise this cast
        // throws when the view is created.
        val delegate = (requireContext().getApplicationContext() as PresentationContextHost).getPresentationContext()
        val subService = delegate.getSession().services
        val dispatcher = CallbackDispatcher(10, this)
        // The handle is kept so that onDestroyView can release it.
        closeable =
            subService.notificationManagement.presentedNotification.subscribe(dispatcher)
        (requireView() as NotificationContainerView).presentedNotificationSelectHandler = ActionDispatcher(11, this)
    }
}
