/*
 * Decorator that fixes a mode set onto an inner RequestDispatcher: execute is routed to the inner
 * executeWithModes with the stored modes, while every other call, including setHandler and
 * sendMessage, passes straight through. Deriving another mode set through withModes wraps the same
 * inner dispatcher again, so modes are replaced rather than stacked. Equality and hashing depend
 * on both the inner dispatcher and the mode set, and close closes the inner dispatcher.
 */
package app.request2;

import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import app.data.Tag2;
import app.session5.DeferredCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

public final class RequestDispatcherDecorator
        implements RequestDispatcher {

    /**
     * The dispatcher that does the work; every state call reads and writes it, so decorators over
     * one dispatcher share listener, settings and token.
     */
    public final RequestDispatcher dispatcher;

    /**
     * Only execute applies this set; executeWithModes ignores it.
     */
    public final EnumSet modes;


    public RequestDispatcherDecorator(RequestDispatcher dispatcher, EnumSet modes) {
        this.dispatcher = dispatcher;
        this.modes = modes;
    }

    @Override
    @NotNull
    public final AutoCloseable executeWithModes(ServiceRequest request, EnumSet modes, Function1 callback) {
        // The caller's modes win here and the stored set is not merged in, so passing an empty set
        // sends no PERSISTENT mode even from a persistent decorator.
        return dispatcher.executeWithModes(request, modes, callback);
    }

    @Override
    @NotNull
    public final RequestDispatcherDecorator withModes(EnumSet mode) {
        // This wraps the inner dispatcher rather than this decorator, so
        // a.withModes(x).withModes(y) runs with y alone.
        return new RequestDispatcherDecorator(dispatcher, mode);
    }

    @Override
    @NotNull
    public final AutoCloseable execute(ServiceRequest request, Function1 callback) {
        // Example: a decorator built with {PERSISTENT} turns execute(r, cb) into
        // inner.executeWithModes(r, {PERSISTENT}, cb).
        return dispatcher.executeWithModes(request, modes, callback);
    }

    @Override
    public final void setListener(Certificate2 status) {
        dispatcher.setListener(status);
    }

    @Override
    public final Certificate2 getListener() {
        return dispatcher.getListener();
    }

    @Override
    public final TokenAndPhone getSettings() {
        return dispatcher.getSettings();
    }

    @Override
    public final void close()
            throws Exception {
        // RequestDispatcher extends AutoCloseable, so closing the decorator closes the inner
        // dispatcher through its close().
        AutoCloseable dispatcher = this.dispatcher;
        if (dispatcher instanceof AutoCloseable) {
            dispatcher.close();
        } else if (dispatcher instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) dispatcher;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    // For an executor other than the common pool, the loop waits in one-day steps
                    // until it has terminated. The first interrupt calls shutdownNow, and the
                    // interrupt flag is restored once termination is reached.
                    executor.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        if (terminated) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                            break;
                        }

                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ignored) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }

                        }

                    }
                }
            }
        } else if (dispatcher instanceof TypedArray) {
            ((TypedArray) dispatcher).recycle();
        } else if (dispatcher instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) dispatcher).release();
        } else if (dispatcher instanceof MediaDrm) {
            ((MediaDrm) dispatcher).release();
        } else {
            // Other resource types are rejected with IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof RequestDispatcherDecorator)) {
            return false;
        } else {
            RequestDispatcherDecorator decorator = (RequestDispatcherDecorator) that;
            RequestDispatcher dispatcher = decorator.dispatcher;
            // Two decorators are equal only when they wrap an equal dispatcher and carry an equal
            // mode set, both compared null-safely.
            return Intrinsics.areEqual(this.dispatcher, dispatcher) && Intrinsics.areEqual(modes, decorator.modes);
        }
    }

    @Override
    public final void setSettings(TokenAndPhone settings) {
        dispatcher.setSettings(settings);
    }

    @Override
    public final void setHandler(DeferredCallback callback) {
        dispatcher.setHandler(callback);
    }

    @Override
    public final void setToken(String encodedTokens) {
        dispatcher.setToken(encodedTokens);
    }

    @Override
    public final int hashCode() {
        int dispatcherHash = dispatcher.hashCode() * 31;
        // The hash is 31 times the dispatcher hash plus the mode set hash, matching the two fields
        // equals compares.
        int result = dispatcherHash + modes.hashCode();
        return result;
    }

    @Override
    public final void setEnabled(boolean state) {
        dispatcher.setEnabled(state);
    }

    @Override
    public final void subscribe(Function1 notification) {
        dispatcher.subscribe(notification);
    }

    @Override
    public final String getToken() {
        return dispatcher.getToken();
    }

    @Override
    public final void sendMessage(Tag2 tag, String content) {
        dispatcher.sendMessage(tag, content);
    }

    @Override
    public final void dispatch(Credentials message) {
        dispatcher.dispatch(message);
    }

    @Override
    public final String toString() {
        return "RequestDispatcherDecorator(dispatcher=" + dispatcher + ", modes=" + modes + ")";
    }

}
