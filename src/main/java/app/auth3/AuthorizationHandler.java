/*
 * Builds its session client, storage and diagnostic reporter from three factories, then subscribes
 * to authorization changes through the SubscriptionManager held by storage and keeps the returned
 * Subscription. The instance owns both the client and the subscription; close() releases the
 * client first and the subscription second.
 */
package app.auth3;

import app.callback2.ActionAdapter;
import app.callbacks2.ReflectiveFactory0;
import app.velrilor.CallbackDispatcher;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.flow.ContinuationAction;
import app.media.AuthorizationSession;
import app.request3.AuthorizationUpdater;
import app.request3.DiagnosticReporter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class AuthorizationHandler implements AutoCloseable {
    public String sessionId;
    public final AuthorizationSession client;
    public final AuthorizationUpdater storage;
    public final DiagnosticReporter network;
    /**
     * Handle returned by subscribe(); close() picks how to release it from its runtime type.
     */
    public final Subscription executor;
    public CallbackDispatcher cache;
    public ContinuationAction authorizer;
    public ActionAdapter handler;

    public AuthorizationHandler(String str, ReflectiveFactory0 client, ReflectiveFactory0 authorization, ReflectiveFactory0 network) {
        // Each factory is invoked exactly once. storage must be assigned before the subscription
        // below reads storage.authorizationManager.
        this.client = (AuthorizationSession) client.invoke();
        this.storage = (AuthorizationUpdater) authorization.invoke();
        this.network = (DiagnosticReporter) network.invoke();
        // Subscribe to authorization changes via a reference to handleAuthorizationChanged()
        executor = ((SubscriptionManager) storage.authorizationManager.source).subscribe(new ContinuationAction(0, this,
                AuthorizationHandler.class, "handleAuthorizationChanged", "handleAuthorizationChanged()V",
                0, 1));
        // Assigned after the subscription is registered, so anything reached from subscribe()
        // before this line still sees sessionId as null.
        sessionId = str;
    }

    @Override
    public final void close() {
        // If client.close() throws, the subscription below is left open.
        client.close();
        Object obj = executor;
        if (obj instanceof AutoCloseable) {
            executor.close();
        } else if (obj instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) obj;
            // The shared common pool is skipped, since other code in the process uses it.
            if (service != ForkJoinPool.commonPool()) {
                boolean isTerminated = service.isTerminated();
                if (!isTerminated) {
                    service.shutdown();
                    boolean isTerminated2 = isTerminated;
                    int count = 0;
                    // Waits in one-day steps until the service reports termination, and keeps
                    // waiting after an interrupt.
                    while (!isTerminated2) {
                        try {
                            isTerminated2 = service.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException interrupted) {
                            // Only the first interrupt triggers shutdownNow(); later ones are
                            // swallowed and waiting continues.
                            if (count == 0) {
                                service.shutdownNow();
                                count = 1;
                            }
                        }
                    }
                    // Restores the interrupt status that the caught exception cleared, so the
                    // caller can still see it.
                    if (count != 0) Thread.currentThread().interrupt();
                }
            }
        } else {
            // A subscription of any other type is rejected.
            throw new IllegalArgumentException();
        }
    }
}
