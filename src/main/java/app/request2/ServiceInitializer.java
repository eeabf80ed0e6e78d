/*
 * Forwards listener access and closing to a SyncChannel. It also starts the initialization call as
 * a GET with the PERSISTENT mode through the delegate's executeWithModes. The handle from that
 * call is returned to the caller, who can close it.
 */
package app.request2;

import app.context.CombineOperation;
import util.CertificateRegistrationGateway;
import android.app.Certificate2;
import app.certificate3.ResumableCallback;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceInitializer implements CertificateRegistrationGateway {
    public final SyncChannel delegate;

    public ServiceInitializer(SyncChannel syncChannel) {
        this.delegate = syncChannel;
    }

    @Override
    public final void setListener(Certificate2 actionPayload) {
        this.delegate.setListener(actionPayload);
    }

    @Override
    public final Certificate2 getListener() {
        return this.delegate.getListener();
    }

    /**
     * Closes the delegate when it is AutoCloseable. Otherwise only an ExecutorService is accepted,
     * and any other delegate raises IllegalArgumentException.
     */
    @Override
    public final void close() throws Exception {
        SyncChannel delegate = this.delegate;
        if (delegate instanceof AutoCloseable) {
            delegate.close();
            return;
        }
        if (!((Object) delegate instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService service = (ExecutorService) (Object) delegate;
        // The common pool is left running. Other executors are shut down and awaited in one-day
        // slices, with the first interrupt escalating to shutdownNow and the interrupt flag
        // restored afterwards.
        if (service != ForkJoinPool.commonPool()) {
            boolean terminated = service.isTerminated();
            if (!terminated) {
                service.shutdown();
                int interrupted = 0;
                while (!terminated) {
                    try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (interrupted == 0) {
                            service.shutdownNow();
                            interrupted = 1;
                        }
                    }
                }
                if (interrupted != 0) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final AutoCloseable initialize(ResumableCallback resumableCallback) {
        // Null params means the request carries no body.
        ServiceRequest serviceRequest = new ServiceRequest("GET", "services/initialization", null);
        CombineOperation combineOperation = new CombineOperation(9);
        EnumSet of = EnumSet.of(RequestMode.PERSISTENT);
        Intrinsics.checkNotNull(of);
        // The caller's callback is wrapped together with a CombineOperation before it reaches the
        // delegate, and PERSISTENT is the only mode requested.
        ResumableCallback resumableCallback2 = new ResumableCallback(resumableCallback, 24, combineOperation);
        return this.delegate.executeWithModes(serviceRequest, of, resumableCallback2);
    }
}
