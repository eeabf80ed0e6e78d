/*
 * Sends one certificate-issuing POST per start, keeps the handle of the request in flight, and
 * releases every held resource on cancel or close. The constructor checks its arguments and takes
 * a ProviderRegistry from the SessionResources. It resets the registry's requisites and subscribes
 * a CallbackDispatcher on the processing gateway's IO executor. start stores the callback and
 * marks the task active, then sends the request for its kind if started is already true. Each
 * request method reads token and phone from the authorization manager's AuthStatus, posts through
 * the registry's request controller, and keeps the returned handle in activeRequest. cancel
 * releases the request handles, and close calls cancel before releasing the subscription and the
 * registry.
 */
package app.certificate3;

import util.ProviderRegistry;

import kotlin.jvm.functions.Function1;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.checkout.AuthStatus;
import app.checkout.CheckoutSession;

import app.auth.flow.AuthFlowPresenter;

import app.preview2.PreviewSource;

import app.crypto.ResourceWrapper;

import android.app.Credentials;
import android.app.TokenAndPhone;

import app.velrilor.CallbackDispatcher;

import app.util5.MiscUtils;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.callbacks3.AccountCertificateRequests;
import app.callbacks3.RequestHandler;

import app.context.CombineOperation;

import app.room.ResponseMapper;

import app.edo.flow.EdoStepFunction;

import task.CancellableTask;
import registration.contract.RecoveryListener;
import request.Callback;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CertificateIssuance implements CancellableTask, RecoveryListener {
    /**
     * Read at each request: its target is cast to AuthStatus, which supplies the token and phone
     * placed in the request path.
     */
    public final PreviewSource authorizationManager;
    /**
     * Handle returned by the dispatcher for the request in flight. While it is non-null, both
     * request methods return at once, so at most one request is sent until cancel clears it.
     */
    public AutoCloseable activeRequest;
    /**
     * Set by start and cleared by cancel. isActive reports it, and cancel does nothing while it is
     * false, which makes repeated cancel calls no-ops.
     */
    public boolean active;
    public final CheckoutSession checkoutState;
    public final AuthFlowPresenter errorManager;
    /**
     * Picks the branch in three places. The constructor treats 1 apart from every other value,
     * start sends the qualified request for 0 and the state-employee request for any other value,
     * and the remaining methods run the same code for every value.
     */
    public final int kind;
    /**
     * Function handed to start (or a Callback through registerCallback); cancel sets it back to
     * null.
     */
    public Function1 callback;
    /**
     * AutoCloseable returned when the CallbackDispatcher was acquired on the IO executor; only
     * close releases it, cancel leaves it in place.
     */
    public final AutoCloseable subscription;
    /**
     * Reset to false by both start and cancel.
     */
    public boolean running;
    /**
     * start sends the request right away only when this flag is already true; otherwise start only
     * records the callback.
     */
    public boolean started;
    /**
     * Closed and cleared before each new request is sent, and again by cancel, after
     * activeRequest.
     */
    public AutoCloseable pendingRequest;
    public final ResourceWrapper storageManager;
    /**
     * Registry obtained from SessionResources. Its request controller sends both kinds of request,
     * and close releases it as an AutoCloseable after the subscription.
     */
    public final ProviderRegistry providerSession;
    public final ProcessingGateway runManager;

    /**
     * Both switch branches check every argument, store the same fields and subscribe the same way;
     * they differ only in the code given to CallbackDispatcher.
     */
    public CertificateIssuance(PreviewSource previewSource, AuthFlowPresenter errorsInputStream, CheckoutSession checkoutState, ProcessingGateway internalEventManager, SessionResources checkoutProviderSession, ProcessingGateway runInputStream, ResourceWrapper storageManager, int kind) {
        // Stored before the switch so the branch chosen here and the later switches in start,
        // cancel and close all read the same value.
        this.kind = kind;
        // kind 1 passes code 21 to CallbackDispatcher, and every other value, 0 included, passes
        // code 20.
        switch (kind) {
            case 1:
                // Each Kotlin check throws a NullPointerException naming the quoted parameter when
                // the argument is null, so no field is assigned from a null argument.
                Intrinsics.checkNotNullParameter(previewSource, "authorizationManager");
                Intrinsics.checkNotNullParameter(errorsInputStream, "errorManager");
                Intrinsics.checkNotNullParameter(checkoutState, "persistenceManager");
                Intrinsics.checkNotNullParameter(internalEventManager, "processManager");
                Intrinsics.checkNotNullParameter(checkoutProviderSession, "providerManager");
                Intrinsics.checkNotNullParameter(runInputStream, "runManager");
                Intrinsics.checkNotNullParameter(storageManager, "storageManager");
                this.authorizationManager = previewSource;
                this.errorManager = errorsInputStream;
                this.checkoutState = checkoutState;
                this.runManager = runInputStream;
                this.storageManager = storageManager;
                // The registry's requisites are replaced with a TokenAndPhone built from two empty
                // strings before it is stored in providerSession.
                ProviderRegistry registry = checkoutProviderSession.getResult();
                registry.setRequisites(new TokenAndPhone("", ""));
                providerSession = registry;
                // The dispatcher is given this instance. The handle returned by acquire is kept in
                // subscription so that close can release it.
                CallbackDispatcher dispatcher = new CallbackDispatcher(21, this);
                subscription = internalEventManager.ioExecutor.acquire(dispatcher);
                break;
            default:
                Intrinsics.checkNotNullParameter(previewSource, "authorizationManager");
                Intrinsics.checkNotNullParameter(errorsInputStream, "errorManager");
                Intrinsics.checkNotNullParameter(checkoutState, "persistenceManager");
                Intrinsics.checkNotNullParameter(internalEventManager, "processManager");
                Intrinsics.checkNotNullParameter(checkoutProviderSession, "providerManager");
                Intrinsics.checkNotNullParameter(runInputStream, "runManager");
                Intrinsics.checkNotNullParameter(storageManager, "storageManager");
                this.authorizationManager = previewSource;
                this.errorManager = errorsInputStream;
                this.checkoutState = checkoutState;
                this.runManager = runInputStream;
                this.storageManager = storageManager;
                ProviderRegistry registry2 = checkoutProviderSession.getResult();
                registry2.setRequisites(new TokenAndPhone("", ""));
                providerSession = registry2;
                // Same subscription as the kind 1 branch, with code 20 in place of 21.
                CallbackDispatcher dispatcher2 = new CallbackDispatcher(20, this);
                subscription = internalEventManager.ioExecutor.acquire(dispatcher2);
        }
    }

    /** start, under the name the certificate issuing screen's holder launches the issue by. */
    @Override
    public final void registerCallback(Callback listener) {
        // The Callback is passed to start as its Function1, so it ends up in the callback field
        // like any other function.
        start(listener);
    }

    /**
     * Marks the task active, replaces any stored callback and resets running. Calling it again
     * while a request is in flight sends nothing new, because both request methods return early
     * when activeRequest is set.
     */
    @Override
    public final void start(Function1 missionMap) {
        // This switch maps kind 0 to the qualified request and any other value to the
        // state-employee request, which is not the same split as the constructor's switch.
        switch (kind) {
            case 0:
                active = true;
                callback = missionMap;
                running = false;
                if (started) {
                    requestQualifiedCertificate();
                }
                return;
            default:
                active = true;
                callback = missionMap;
                running = false;
                if (started) {
                    requestStateEmployeeCertificate();
                }
                return;
        }
    }

    /**
     * Both kind branches run the same steps. The guard on active makes a second call do nothing.
     * It releases activeRequest and then pendingRequest, clearing each reference only after its
     * release returns, and then drops the callback and resets running.
     */
    @Override
    public final void cancel() {
        try {
            switch (kind) {
                case 0:
                    // active is cleared before any release, so if a release throws, later cancel
                    // calls skip the whole block and the remaining handles stay set.
                    if (active) {
                        active = false;
                        AutoCloseable closeable = activeRequest;
                        if (closeable != null) {
                            // The first matching type decides how the handle is released: close,
                            // executor shutdown, TypedArray recycle, or release for
                            // MediaMetadataRetriever and MediaDrm.
                            if (closeable instanceof AutoCloseable) {
                                closeable.close();
                            } else if (closeable instanceof ExecutorService) {
                                ExecutorService executorService = (ExecutorService) closeable;
                                // The common ForkJoinPool and executors that have already
                                // terminated are left alone. Any other executor is shut down and
                                // then waited on.
                                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                                    executorService.shutdown();
                                    boolean interrupted = false;
                                    boolean terminated = false;
                                    while (!terminated) {
                                        try {
                                            // awaitTermination returns false after each one-day
                                            // wait, so the loop keeps waiting until the executor
                                            // reports that it has terminated.
                                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e) {
                                            if (!interrupted) {
                                                // Only the first interrupt escalates to shutdownNow.
                                                // Later interrupts are swallowed and the wait goes
                                                // on.
                                                executorService.shutdownNow();
                                                interrupted = true;
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        // The interrupt swallowed during the wait is restored on
                                        // the current thread, so code further up can still see it.
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else if (closeable instanceof TypedArray) {
                                ((TypedArray) closeable).recycle();
                            } else if (closeable instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) closeable).release();
                            } else if (closeable instanceof MediaDrm) {
                                ((MediaDrm) closeable).release();
                            } else {
                                // A handle of any other type raises IllegalArgumentException
                                // before activeRequest is cleared, and pendingRequest is then
                                // never reached.
                                throw new IllegalArgumentException();
                            }
                        }
                        // Cleared so that the next start can send a new request past the guard in
                        // the request methods.
                        activeRequest = null;
                        // Released with the same type chain as activeRequest, after it.
                        AutoCloseable closeable2 = pendingRequest;
                        if (closeable2 != null) {
                            if (closeable2 instanceof AutoCloseable) {
                                closeable2.close();
                            } else if (closeable2 instanceof ExecutorService) {
                                ExecutorService executorService2 = (ExecutorService) closeable2;
                                if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                                    executorService2.shutdown();
                                    boolean interrupted2 = false;
                                    boolean terminated2 = false;
                                    while (!terminated2) {
                                        try {
                                            terminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e2) {
                                            if (!interrupted2) {
                                                executorService2.shutdownNow();
                                                interrupted2 = true;
                                            }
                                        }
                                    }
                                    if (interrupted2) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else if (closeable2 instanceof TypedArray) {
                                ((TypedArray) closeable2).recycle();
                            } else if (closeable2 instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) closeable2).release();
                            } else if (closeable2 instanceof MediaDrm) {
                                ((MediaDrm) closeable2).release();
                            } else {
                                throw new IllegalArgumentException();
                            }
                        }
                        pendingRequest = null;
                        // Dropping the callback means a later request needs a fresh start to
                        // supply one.
                        callback = null;
                        running = false;
                    }
                    break;
                // Same release order and field resets as case 0.
                default:
                    if (active) {
                        active = false;
                        AutoCloseable closeable3 = activeRequest;
                        if (closeable3 != null) {
                            if (closeable3 instanceof AutoCloseable) {
                                closeable3.close();
                            } else if (closeable3 instanceof ExecutorService) {
                                ExecutorService executorService3 = (ExecutorService) closeable3;
                                if (executorService3 != ForkJoinPool.commonPool() && !executorService3.isTerminated()) {
                                    executorService3.shutdown();
                                    boolean interrupted3 = false;
                                    boolean terminated3 = false;
                                    while (!terminated3) {
                                        try {
                                            terminated3 = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e3) {
                                            if (!interrupted3) {
                                                executorService3.shutdownNow();
                                                interrupted3 = true;
                                            }
                                        }
                                    }
                                    if (interrupted3) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else if (closeable3 instanceof TypedArray) {
                                ((TypedArray) closeable3).recycle();
                            } else if (closeable3 instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) closeable3).release();
                            } else if (closeable3 instanceof MediaDrm) {
                                ((MediaDrm) closeable3).release();
                            } else {
                                throw new IllegalArgumentException();
                            }
                        }
                        activeRequest = null;
                        AutoCloseable closeable4 = pendingRequest;
                        if (closeable4 != null) {
                            if (closeable4 instanceof AutoCloseable) {
                                closeable4.close();
                            } else if (closeable4 instanceof ExecutorService) {
                                ExecutorService executorService4 = (ExecutorService) closeable4;
                                if (executorService4 != ForkJoinPool.commonPool() && !executorService4.isTerminated()) {
                                    executorService4.shutdown();
                                    boolean interrupted4 = false;
                                    boolean terminated4 = false;
                                    while (!terminated4) {
                                        try {
                                            terminated4 = executorService4.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e4) {
                                            if (!interrupted4) {
                                                executorService4.shutdownNow();
                                                interrupted4 = true;
                                            }
                                        }
                                    }
                                    if (interrupted4) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else if (closeable4 instanceof TypedArray) {
                                ((TypedArray) closeable4).recycle();
                            } else if (closeable4 instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) closeable4).release();
                            } else if (closeable4 instanceof MediaDrm) {
                                ((MediaDrm) closeable4).release();
                            } else {
                                throw new IllegalArgumentException();
                            }
                        }
                        pendingRequest = null;
                        callback = null;
                        running = false;
                    }
                    break;
            }
        } catch (Throwable th) {
            // Any throwable from a release, checked ones included, is rethrown unchanged, although
            // cancel declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    /**
     * Both kind branches call cancel first, so request handles are released before the
     * subscription and the registry. Unlike cancel, close has no active guard and no null checks,
     * so each call releases both resources again.
     */
    @Override
    public final void close() throws Exception {
        switch (kind) {
            case 0:
                cancel();
                // The subscription goes through the same type chain used in cancel.
                AutoCloseable closeable = subscription;
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) closeable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else if (closeable instanceof MediaDrm) {
                    ((MediaDrm) closeable).release();
                } else {
                    // A subscription outside the chain throws here, and providerSession is then
                    // left open.
                    throw new IllegalArgumentException();
                }
                // ProviderRegistry is assigned to an AutoCloseable, so it is released through the
                // same chain after the subscription.
                AutoCloseable closeable2 = providerSession;
                if (closeable2 instanceof AutoCloseable) {
                    closeable2.close();
                } else if (closeable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) closeable2;
                    if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                        executorService2.shutdown();
                        boolean interrupted2 = false;
                        boolean terminated2 = false;
                        while (!terminated2) {
                            try {
                                terminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e2) {
                                if (!interrupted2) {
                                    executorService2.shutdownNow();
                                    interrupted2 = true;
                                }
                            }
                        }
                        if (interrupted2) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable2 instanceof TypedArray) {
                    ((TypedArray) closeable2).recycle();
                } else if (closeable2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable2).release();
                } else if (closeable2 instanceof MediaDrm) {
                    ((MediaDrm) closeable2).release();
                } else {
                    // A registry outside the chain throws IllegalArgumentException at this point,
                    // after the subscription has already been released.
                    throw new IllegalArgumentException();
                }
                break;
            default:
                cancel();
                AutoCloseable closeable3 = subscription;
                if (closeable3 instanceof AutoCloseable) {
                    closeable3.close();
                } else if (closeable3 instanceof ExecutorService) {
                    ExecutorService executorService3 = (ExecutorService) closeable3;
                    if (executorService3 != ForkJoinPool.commonPool() && !executorService3.isTerminated()) {
                        executorService3.shutdown();
                        boolean interrupted3 = false;
                        boolean terminated3 = false;
                        while (!terminated3) {
                            try {
                                terminated3 = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e3) {
                                if (!interrupted3) {
                                    executorService3.shutdownNow();
                                    interrupted3 = true;
                                }
                            }
                        }
                        if (interrupted3) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable3 instanceof TypedArray) {
                    ((TypedArray) closeable3).recycle();
                } else if (closeable3 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable3).release();
                } else if (closeable3 instanceof MediaDrm) {
                    ((MediaDrm) closeable3).release();
                } else {
                    throw new IllegalArgumentException();
                }
                AutoCloseable closeable4 = providerSession;
                if (closeable4 instanceof AutoCloseable) {
                    closeable4.close();
                } else if (closeable4 instanceof ExecutorService) {
                    ExecutorService executorService4 = (ExecutorService) closeable4;
                    if (executorService4 != ForkJoinPool.commonPool() && !executorService4.isTerminated()) {
                        executorService4.shutdown();
                        boolean interrupted4 = false;
                        boolean terminated4 = false;
                        while (!terminated4) {
                            try {
                                terminated4 = executorService4.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e4) {
                                if (!interrupted4) {
                                    executorService4.shutdownNow();
                                    interrupted4 = true;
                                }
                            }
                        }
                        if (interrupted4) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable4 instanceof TypedArray) {
                    ((TypedArray) closeable4).recycle();
                } else if (closeable4 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable4).release();
                } else if (closeable4 instanceof MediaDrm) {
                    ((MediaDrm) closeable4).release();
                } else {
                    throw new IllegalArgumentException();
                }
                break;
        }
    }

    /**
     * Both branches return the same flag, which start sets and cancel clears.
     */
    @Override
    public final boolean isActive() {
        switch (kind) {
            case 0:
                return active;
            default:
                return active;
        }
    }

    /**
     * Returns at once if a request is already in flight. Otherwise it releases any pendingRequest,
     * builds the POST from the current credentials and records the handle that the dispatcher
     * returns.
     */
    public void requestQualifiedCertificate() {
        try {
            // This guard keeps repeated start calls from sending duplicate requests.
            if (activeRequest != null) {
                return;
            }
            AutoCloseable closeable = pendingRequest;
            if (closeable != null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) closeable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else if (closeable instanceof MediaDrm) {
                    ((MediaDrm) closeable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared after release so that a failed release leaves the old reference in place,
            // and the rethrow below stops the new request.
            pendingRequest = null;
            // A null target yields no credentials. Otherwise MiscUtils.unwrapResult turns the
            // AuthStatus into Credentials, whose requisites hold the token and phone.
            AuthStatus obj = (AuthStatus) authorizationManager.target;
            Credentials tokenAndPhone = obj != null ? MiscUtils.unwrapResult(obj) : null;
            // If the credentials or their requisites are missing, a TokenAndPhone built from two
            // empty strings is used instead.
            TokenAndPhone p1 = tokenAndPhone != null && tokenAndPhone.requisites != null ? tokenAndPhone.requisites : new TokenAndPhone("", "");
            // The same instance goes to ResumableCallback and later gets the request handle in its
            // j field, so the callback, created before the handle exists, shares a holder that
            // receives it.
            t_2 response = new t_2();
            RequestControllerImpl requestController = providerSession.getRequestController();
            // ResumableCallback gets this task, code 3 and the shared holder.
            ResumableCallback handler10 = new ResumableCallback(this, 3, response);
            AccountCertificateRequests requests = requestController.accountCertificateRequests;
            // For token "abc" and phone "123" the path is
            // "consumers/abc/123/qualified-certificate-issuing", sent as POST with a null third
            // argument.
            ServiceRequest request = new ServiceRequest("POST", "consumers/" + p1.token + "/" + p1.phone + "/qualified-certificate-issuing", null);
            CombineOperation operatorUtils = new CombineOperation(12);
            ResponseMapper callback = new ResponseMapper(6);
            // The task combines the callback, a ResponseMapper with code 6 and a CombineOperation
            // with code 12, using code 1.
            RequestHandler task = new RequestHandler(handler10, callback, operatorUtils, 1);
            // The dispatcher of the account certificate requests sends the request and returns its
            // handle as an AutoCloseable.
            AutoCloseable location0 = requests.dispatcher.execute(request, task);
            // The handle is written to the shared holder before activeRequest, so both refer to
            // the same request.
            response.j = location0;
            if (location0 != null) {
                activeRequest = location0;
            } else {
                // A null handle raises UninitializedPropertyAccessException naming "request"; that
                // call throws itself, so the next line is never reached and activeRequest stays
                // null.
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        } catch (Throwable th) {
            // Checked exceptions from closing pendingRequest reach the caller unchanged through
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Follows the same steps as requestQualifiedCertificate. It differs in the path suffix, the
     * ResumableCallback code (4 instead of 3), the CombineOperation and ResponseMapper codes, and the
     * task type, EdoStepFunction instead of RequestHandler.
     */
    public void requestStateEmployeeCertificate() {
        try {
            // Same single-request guard as the qualified variant.
            if (activeRequest != null) {
                return;
            }
            AutoCloseable closeable = pendingRequest;
            if (closeable != null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) closeable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else if (closeable instanceof MediaDrm) {
                    ((MediaDrm) closeable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            pendingRequest = null;
            AuthStatus obj = (AuthStatus) authorizationManager.target;
            Credentials tokenAndPhone = obj != null ? MiscUtils.unwrapResult(obj) : null;
            // Same fallback to a TokenAndPhone built from two empty strings when credentials are
            // missing.
            TokenAndPhone p1 = tokenAndPhone != null && tokenAndPhone.requisites != null ? tokenAndPhone.requisites : new TokenAndPhone("", "");
            t_2 response = new t_2();
            RequestControllerImpl requestController = providerSession.getRequestController();
            // Code 4 here, against 3 in the qualified variant, with the same shared holder.
            ResumableCallback handler12 = new ResumableCallback(this, 4, response);
            AccountCertificateRequests requests = requestController.accountCertificateRequests;
            // For token "abc" and phone "123" the path is
            // "consumers/abc/123/state-employee-certificate-issuing".
            ServiceRequest request = new ServiceRequest("POST", "consumers/" + p1.token + "/" + p1.phone + "/state-employee-certificate-issuing", null);
            CombineOperation operatorUtils = new CombineOperation(13);
            ResponseMapper callback = new ResponseMapper(8);
            // EdoStepFunction gets code 28, together with a ResponseMapper coded 8 and a
            // CombineOperation coded 13.
            EdoStepFunction task = new EdoStepFunction(handler12, callback, operatorUtils, 28);
            AutoCloseable location0 = requests.dispatcher.execute(request, task);
            response.j = location0;
            // As in the qualified variant, only a non-null handle is recorded. A null one throws
            // before activeRequest changes.
            if (location0 != null) {
                activeRequest = location0;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable passes the compiler's
        // checks. The RuntimeException return type lets callers write throw sneakyThrow(th), yet
        // the method never returns.
        throw (T) thrown;
    }
}
