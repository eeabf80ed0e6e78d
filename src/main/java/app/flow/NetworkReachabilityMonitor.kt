/*
 * Tracks whether the device has a usable network and reports changes to an optional
 * reachabilityState callback. The constructor registers a network callback and a process-lifecycle
 * observer. Each updateNetworkReachability call checks the active network, schedules the next
 * check through a ContinuationAction with label 0, and invokes the callback only when the result
 * differs from reachable. Checks repeat as a chain in which each run replaces the single pending
 * job stored in networkJob. close unregisters the callback and releases that job, and after it
 * returns updateNetworkReachability does nothing.
 */
package app.flow

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.dispatch.CallbackDispatcher
import app.util4.createMainThreadHandler
import idpoint.application.MainApplication
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class NetworkReachabilityMonitor(application: MainApplication) : AutoCloseable {
    /**
     * Handle of the one pending scheduled check. It is replaced on every check and cleared by
     * close.
     */
    var networkJob: AutoCloseable? = null
    /**
     * Receives the new reachability value only when it changes, and it may be left null.
     */
    var reachabilityState: CallbackDispatcher? = null
    /**
     * Held weakly so the monitor does not keep the application alive. A cleared reference makes
     * checks report unreachable.
     */
    val contextRef: WeakReference<MainApplication> = WeakReference(application)
    /**
     * Starts true, so a first check that finds the network reachable notifies no one.
     */
    var reachable = true
    val networkCallback: NetworkStateCallback = NetworkStateCallback(0, this)
    val lifecycleObserver: ProcessLifecycleObserver
    var callbackRegistered: Boolean
    val connectivityManager: ConnectivityManager


    init {
        reachable = true
        val observer = ProcessLifecycleObserver()
        val dispatcher = CallbackDispatcher(1, this)
        observer.callback = dispatcher
        // The dispatcher receives at once whether the process is currently at least STARTED.
        dispatcher.invoke(ProcessLifecycleOwner.get().lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0)
        lifecycleObserver = observer
        val manager = application.getSystemService("connectivity") as ConnectivityManager
        // Requires one capability and accepts either of two transports. updateNetworkReachability
        // tests the same numbers.
        val request: NetworkRequest = NetworkRequest.Builder().addCapability(12).addTransportType(1).addTransportType(0)
            .build()
        var registered: Boolean
        // If registration throws, callbackRegistered stays false, and updateNetworkReachability
        // then never checks or reschedules, so reachable remains true.
        try {
            manager.registerNetworkCallback(request, networkCallback, Handler(Looper.getMainLooper()))
            registered = true
        } catch (e: Throwable) {
            registered = false
        }

        callbackRegistered = registered
        connectivityManager = manager
    }

    /**
     * Unregisters only if registration succeeded, then clears the flag. This both stops future
     * checks and keeps a second close from unregistering twice.
     */
    override fun close() {
        lifecycleObserver.close()
        if (callbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }

        callbackRegistered = false

        // Releases the pending scheduled check, if any, and clears the field.
        val job = networkJob
        if (job != null) {
            if (job is AutoCloseable) {
                job.close()
            } else if (job is ExecutorService) {
                val service = job as ExecutorService
                if (service != ForkJoinPool.commonPool()) {
                    var terminated: Boolean = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted: Boolean = false

                        while (!terminated) {
                            try {
                                // Waits in one-day slices until the service terminates. The first
                                // interrupt triggers shutdownNow, and the interrupt status is
                                // restored afterwards.
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }

                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            } else if (job is TypedArray) {
                (job as TypedArray).recycle()
            } else if (job is MediaMetadataRetriever) {
                (job as MediaMetadataRetriever).release()
            } else {
                if (job !is MediaDrm) {
                    throw IllegalArgumentException()
                }

                (job as MediaDrm).release()
            }
        }
        networkJob = null
    }

    /**
     * Does nothing unless the network callback registered and close has not run.
     */
    fun updateNetworkReachability() {
        if (callbackRegistered) {
            val activeNetwork = connectivityManager.activeNetwork
            var reachableNow: Boolean
            if (activeNetwork != null) {
                val context = contextRef.get()
                if (context != null) {
                    // A fresh ConnectivityManager is taken from the application for the capability
                    // lookup. A network counts as reachable only with the requested capability and
                    // one of the two transports.
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)
                    reachableNow = if (capabilities != null && capabilities.hasCapability(12) && (capabilities.hasTransport(1) || capabilities.hasTransport(0))) true else false
                } else {
                    reachableNow = false
                }
            } else {
                reachableNow = false
            }

            // The next check comes sooner while the app is in the foreground
            val delay: Double
            // Worked values: foreground and reachable gives 6.0, foreground and unreachable gives
            // 4.0, background and reachable gives 20.0, and background and unreachable gives 15.0.
            if (ProcessLifecycleOwner.get().lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                if (reachableNow) {
                    delay = 6.0
                } else {
                    delay = 4.0
                }
            } else if (reachableNow) {
                delay = 20.0
            } else {
                delay = 15.0
            }

            // The previous pending job is released before a new one is stored, so at most one
            // check is ever pending.
            val previousJob = networkJob
            if (previousJob != null) {
                if (previousJob is AutoCloseable) {
                    previousJob.close()
                } else if (previousJob is ExecutorService) {
                    val service = previousJob as ExecutorService
                    if (service != ForkJoinPool.commonPool()) {
                        var terminated: Boolean = service.isTerminated
                        if (!terminated) {
                            service.shutdown()
                            var interrupted: Boolean = false

                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!interrupted) {
                                        service.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }

                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                } else if (previousJob is TypedArray) {
                    (previousJob as TypedArray).recycle()
                } else if (previousJob is MediaMetadataRetriever) {
                    (previousJob as MediaMetadataRetriever).release()
                } else {
                    if (previousJob !is MediaDrm) {
                        throw IllegalArgumentException()
                    }

                    (previousJob as MediaDrm).release()
                }
            }

            // The next check is scheduled before any change is reported, so the chain continues
            // even if the callback throws.
            networkJob = createMainThreadHandler().schedule(
                delay,
                ContinuationAction(0, this, NetworkReachabilityMonitor::class.java, "updateNetworkReachability", "updateNetworkReachability()V", 0, 0)
            )

            // For example, going from true to false stores false and invokes the callback with
            // false. A repeated false does nothing.
            if (reachableNow != reachable) {
                reachable = reachableNow
                val state = reachabilityState
                if (state != null) {
                    state.invoke(reachableNow)
                }
            }
        }
    }
}
