/*
 * Presents a RequestControllerImpl as a ProviderRegistry, passing state reads and writes,
 * subscriptions and execute straight to it. The subscription, listen, observe and execute methods
 * that return an AutoCloseable pass back the controller's own handle. close either closes the
 * controller or, for an executor service, shuts it down and waits for it to finish.
 */
package app.crypto4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.candidate.CandidateState;
import app.request.Callback;

public final class SecureTransportedRequestControllerWrapper implements util.ProviderRegistry {
    public final app.request2.RequestControllerImpl controller;

    public SecureTransportedRequestControllerWrapper(app.request2.RequestControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Returns what the controller's getRequestController gives, not the field itself;
     * getRequestController below is an alias for this.
     */
    @Override public final app.request2.RequestControllerImpl getController() {
        return this.controller.getRequestController();
    }

    @Override public final app.request2.RequestControllerImpl getRequestController() {
        return getController();
    }

    /**
     * The state (token and phone) is read from the controller on each call.
     */
    @Override public final android.app.TokenAndPhone getState() {
        return this.controller.getSettings();
    }

    /**
     * Alias for getState, so both names read the controller's current settings.
     */
    @Override public final android.app.TokenAndPhone getSettings() {
        return getState();
    }

    @Override public final void setSettings(android.app.TokenAndPhone settings) {
        this.controller.setSettings(settings);
    }

    /** Changes of the controller's state reach the callback. */
    @Override public final void subscribe(kotlin.jvm.functions.Function1 callback) {
        this.controller.subscribe(callback);
    }

    /**
     * A controller that is AutoCloseable is simply closed. Otherwise it must be an
     * ExecutorService, or IllegalArgumentException is thrown, and the shared common pool or an
     * already terminated executor is left alone.
     */
    @Override
    public final void close() throws Exception {
        app.request2.RequestControllerImpl controller = this.controller;
        if (controller instanceof AutoCloseable) {
            controller.close();
            return;
        }
        if (!((Object) controller instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService e = (ExecutorService) (Object) controller;
        if (e == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = e.isTerminated();
        if (terminated) {
            return;
        }
        // After shutdown, waits in one-day steps until the executor terminates. The first
        // interrupt forces shutdownNow and is remembered, later interrupts are swallowed while the
        // wait continues, and the thread's interrupt flag is set again at the end so callers still
        // see it.
        e.shutdown();
        boolean z = false;
        while (!terminated) {
            try {
                terminated = e.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException interrupted) {
                if (z) {
                    continue;
                }
                e.shutdownNow();
                z = true;
            }
        }
        if (!z) {
            return;
        }
        Thread.currentThread().interrupt();
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SecureTransportedRequestControllerWrapper)) {
            return false;
        }
        app.crypto4.SecureTransportedRequestControllerWrapper that = (SecureTransportedRequestControllerWrapper) other;
        // The controllers are compared with their own equals, which matches hashCode.
        if (!this.controller.equals(that.controller)) {
            return false;
        }
        return true;
    }

    @Override public final void setTokenAndPhone(android.app.TokenAndPhone tokenAndPhone) {
        app.request2.RequestControllerImpl controller = this.controller;
        controller.setTokenAndPhone(tokenAndPhone);
    }

    @Override
    public final int hashCode() {
        return this.controller.hashCode();
    }

    @Override public final AutoCloseable subscribe(app.edo.flow.EdoStepFunction stepFunction) {
        app.request2.RequestControllerImpl controller = this.controller;
        AutoCloseable subscription = controller.subscribe(stepFunction);
        return subscription;
    }

    @Override
    public final AutoCloseable subscribeListener(app.request.Callback listener) {
        return this.controller.subscribeListener(listener);
    }

    @Override
    public final AutoCloseable listen(app.callbacks3.RequestHandler handler) {
        return this.controller.listen(handler);
    }

    @Override
    public final String toString() {
        return "SecureTransportedRequestControllerWrapper(controller=" + this.controller + ')';
    }

    @Override public final AutoCloseable observe(app.request.Callback callback) {
        app.request2.RequestControllerImpl controller = this.controller;
        AutoCloseable subscription = controller.observe(callback);
        return subscription;
    }

    @Override public final AutoCloseable subscribeEvents(app.chain.ContinuationDispatcher dispatcher) {
        app.request2.RequestControllerImpl controller = this.controller;
        AutoCloseable subscription = controller.subscribeEvents(dispatcher);
        return subscription;
    }

    @Override
    public final AutoCloseable execute(account.DeviceInfo deviceInfo, boolean z, kotlin.jvm.functions.Function1 callback) {
        return this.controller.execute(deviceInfo, z, callback);
    }
}
