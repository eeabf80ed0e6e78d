/*
 * A Function1 callback for an AuthFlowPresenter whose behaviour is picked by mode. Mode 0 takes
 * DispatcherCallInfo and, unless the presenter's TaskSession is active, derives a new autoinformer
 * state from it. Any other mode takes a Boolean, releases the session's closeable if the session
 * asks for that, and resets to idle when the Boolean is false. Both paths write owner.state before
 * passing the same state to owner.view when a view is attached.
 */
package resource.release;

import A2.o_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.auth.flow.AuthFlowPresenter;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.session8.TaskSession;

import app.state2.AutoinformerDone;
import app.state2.AutoinformerIdle;
import app.state2.AvailableState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.app.CallState;
import android.app.DispatcherCallInfo;

import app.request3.ProcessSystemPair;

import app.dispatch.CallbackDispatcher;

/**
 * Mode 0 maps call info to a new owner state. Other modes release the session resource, then may
 * reset to idle. h returns Unit.INSTANCE in every path that returns.
 */
public final class ResourceReleaser implements Function1 {
    // Mode 0 updates the call state; any other mode releases the session resource
    public final int mode;
    /**
     * The presenter whose resource, pending, state and view fields invoke reads and writes. The
     * resource is cast to TaskSession, pending to ProcessSystemPair and view to
     * CallbackDispatcher.
     */
    public final AuthFlowPresenter owner;

    public ResourceReleaser(AuthFlowPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The argument depends on mode. Mode 0 takes DispatcherCallInfo, which may be null. Every
     * other mode takes a Boolean that must not be null, because unboxing null throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object result) {
        switch (this.mode) {
            case 0: {
                Object newState;
                DispatcherCallInfo callInfo = (DispatcherCallInfo) result;
                AuthFlowPresenter owner = this.owner;
                // While the session is active, the call info is ignored and neither the state nor
                // the view changes.
                if (((TaskSession) owner.resource).isActive()) {
                    return Unit.INSTANCE;
                }
                // Null call info means idle. A null systemManager on pending throws here.
                if (callInfo != null) {
                    ((ProcessSystemPair) owner.pending).systemManager.getClass();
                    // Example: now = 1000 ms and timeToNextCall = 500 give 1500. A zero or
                    // negative offset leaves the current time unchanged.
                    long updatedTime = System.currentTimeMillis();
                    long timeToNextCall = callInfo.timeToNextCall;
                    if (timeToNextCall > 0) {
                        updatedTime += timeToNextCall;
                    }
                    CallState callState = callInfo.callState;
                    if (callState == null) {
                        newState = new AvailableState(updatedTime);
                    } else {
                        // Ordinals 0 to 2 map to AutoinformerDone. Ordinals 3 and 4 map to
                        // AvailableState at updatedTime, the same as a null callState. Any further
                        // constant throws o_2.
                        int stateCode = callState.ordinal();
                        if (stateCode == 0 || stateCode == 1 || stateCode == 2) {
                            newState = AutoinformerDone.INSTANCE;
                        } else if (stateCode == 3 || stateCode == 4) {
                            newState = new AvailableState(updatedTime);
                        } else {
                            throw new o_2();
                        }
                    }
                } else {
                    newState = AutoinformerIdle.INSTANCE;
                }
                // The state is stored before the callback runs, so a callback that reads
                // owner.state already sees the new value. With no view attached, the state is
                // still updated.
                owner.state = newState;
                CallbackDispatcher callback = (CallbackDispatcher) owner.view;
                if (callback != null) {
                    callback.invoke(newState);
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean keepState = (Boolean) result;
                AuthFlowPresenter owner = this.owner;
                TaskSession session = (TaskSession) owner.resource;
                // The release runs only when the session requests it. Otherwise only the keepState
                // handling below applies.
                if (session.shouldRelease) {
                    Object closeable = session.closeable;
                    if (closeable != null) {
                        // Each supported type has its own release call. A non-null object that
                        // matches none of the branches throws IllegalArgumentException before the
                        // reference is cleared.
                        if (closeable instanceof AutoCloseable) {
                            try {
                                ((AutoCloseable) closeable).close();
                            } catch (Exception e) {
                                throw rethrow(e);
                            }
                        } else if (closeable instanceof ExecutorService) {
                            ExecutorService service = (ExecutorService) closeable;
                            // The common pool is never shut down, and an executor that has already
                            // terminated is left alone.
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
                                    boolean interrupted = false;
                                    // Wait for termination, forcing a shutdown once if interrupted
                                    while (!terminated) {
                                        try {
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e) {
                                            // Only the first interrupt triggers shutdownNow. Later
                                            // interrupts just retry the wait until termination is
                                            // reported.
                                            if (!interrupted) {
                                                service.shutdownNow();
                                                interrupted = true;
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        // Restores the interrupt flag that the wait loop
                                        // swallowed, so callers can still observe it.
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        } else if (closeable instanceof TypedArray) {
                            ((TypedArray) closeable).recycle();
                        } else if (closeable instanceof MediaMetadataRetriever) {
                            try {
                                ((MediaMetadataRetriever) closeable).release();
                            } catch (java.io.IOException e) {
                                throw rethrow(e);
                            }
                        } else {
                            if (!(closeable instanceof MediaDrm)) {
                                throw new IllegalArgumentException();
                            }
                            ((MediaDrm) closeable).release();
                        }
                    }
                    // Clearing the reference means a repeated release finds null and skips the
                    // close step, while onReleased still runs.
                    session.closeable = null;
                    session.onReleased();
                }
                // A false argument resets the state to idle and notifies the view, the same
                // outcome as the mode 0 path with null call info.
                if (!keepState) {
                    AutoinformerIdle idleState = AutoinformerIdle.INSTANCE;
                    owner.state = idleState;
                    CallbackDispatcher callback = (CallbackDispatcher) owner.view;
                    if (callback != null) {
                        callback.invoke(idleState);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave invoke unwrapped. The RuntimeException
        // return type only lets callers write throw rethrow(e); the method never returns normally.
        throw (T) thrown;
    }
}
