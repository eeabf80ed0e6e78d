/*
 * Drives the upload of a list of secret keys to the secret-key endpoint, and the follow-up work
 * that its replies cause. submitSecretKeyRequest builds the POST body, sends it and keeps the
 * returned handle in requestHandle. It also wires two ResultCallbacks and a shared holder, so
 * later tasks can tell whether they still belong to the current request. A send is triggered by
 * updateProcessActivity when the process turns active while running is set, or by an ActionTask
 * whose timeout matches. cancel drops the request, the timeout, the waiting certificate and the
 * key list, and cancels the CertificateSession. close does the same and then releases the
 * subscriptions, the provider and the CertificateSession.
 */
package app.auth;

import app.actions.ActionDispatcher;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;
import app.certificate3.CertificateSession;
import app.data.Subscription;
import app.data.SubscriptionManager;
import request.Action;
import app.crypto4.ResponseHandler;
import app.preview2.PreviewSource;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import android.app.SecretKeyEntry;

import app.callbacks3.AccountCertificateRequests;

import Ia.f_2;

import kotlin.collections.CollectionsKt;
import Ja.w_2;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import session.Cancellable;

import util.ProcessActivityState;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SecretKeySession implements Cancellable {
    /**
     * An ActionTask whose holder matches this handle clears it and resubmits.
     * submitSecretKeyRequest and cancel close it and clear it.
     */
    public AutoCloseable timeoutHandle;
    /**
     * While this is non-null, submitSecretKeyRequest returns at once, so at most one request is
     * out. ActionTask mode 0 acts only for the holder that matches this handle.
     */
    public AutoCloseable requestHandle;
    public Action pendingResult;
    /**
     * Holds the SecretKeyEntry items to send. submitSecretKeyRequest requires it to be non-null,
     * and cancel sets it to null.
     */
    public List secretKeys;
    public final AuthFlowPresenter errorManager;
    public boolean active;
    public final CertificateSession requestManager;
    public final ProcessingGateway runManager;
    /**
     * get and set(null) pass a waiting certificate to ActionTask, subscribe receives the mode 0
     * ResultCallback, and getRequestController supplies the request dispatcher.
     */
    public final ProcessActivityState providerHandle;
    /**
     * When true, each entry is sent under new_secret_key instead of secret_key.
     */
    public final boolean rotate;
    public final PreviewSource authorizationManager;
    /**
     * This subscription is kept only so that close can release it.
     */
    public final Subscription closeableHandle;
    public final AutoCloseable processActivityHandle;
    /**
     * Records the last value given to updateProcessActivity.
     */
    public boolean inForeground;
    /**
     * Must be true for cancel to do anything and for an activity change to send a request. cancel
     * sets it to false.
     */
    public boolean running;

    /**
     * The CertificateSession built here belongs to this session, which cancels it in cancel and
     * closes it in close.
     */
    public SecretKeySession(boolean rotate, PreviewSource authorizationManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.rotate = rotate;
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.requestManager = new CertificateSession(errorManager, processManager, runManager, providerManager);
        // providerHandle is set before the FunctionRef is handed out, because
        // updateProcessActivity can reach it through submitSecretKeyRequest.
        this.providerHandle = (ProcessActivityState) providerManager.resultSource.h(providerManager.ioExecutor);
        this.closeableHandle = ((SubscriptionManager) authorizationManager.source).subscribe(new ActionDispatcher(4, this));
        FunctionRef updateRef = new FunctionRef(1, this, SecretKeySession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 5);
        // acquire binds updateProcessActivity on this instance and returns the handle that close
        // later releases.
        this.processActivityHandle = processManager.ioExecutor.acquire(updateRef);
    }

    @Override

    public final void cancel() {
        try {
            // Returning early when not running means repeated cancel calls, or a cancel before any
            // start, change nothing.
            if (!this.running) {
                return;
            }
            // running is cleared before any handle is closed. Even if a close throws, later cancel
            // calls return at the check above and updateProcessActivity stops sending.
            this.running = false;
            AutoCloseable ac = this.requestHandle;
            if (ac != null) {
                if (ac instanceof AutoCloseable) {
                    ac.close();
                } else if (ac instanceof ExecutorService) {
                    ExecutorService executorService1 = (ExecutorService)ac;
                    if (executorService1 != ForkJoinPool.commonPool()) {
                        boolean executorService = executorService1.isTerminated();
                        if (!executorService) {
                            boolean interrupted = false;
                            executorService1.shutdown();
                            while (!executorService) {
                                try {
                                    executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException ex) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executorService1.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (ac instanceof TypedArray) {
                    ((TypedArray)ac).recycle();
                } else if (ac instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)ac).release();
                } else {
                    if (!(ac instanceof MediaDrm))
                        throw new IllegalArgumentException();
                    ((MediaDrm)ac).release();
                }
            }
            // Nulling requestHandle makes a queued ActionTask mode 0 fail its comparison, and lets
            // submitSecretKeyRequest send again later.
            this.requestHandle = null;
            ac = this.timeoutHandle;
            if (ac != null) {
                if (ac instanceof AutoCloseable) {
                    ac.close();
                } else if (ac instanceof ExecutorService) {
                    ExecutorService executorService1 = (ExecutorService)ac;
                    if (executorService1 != ForkJoinPool.commonPool()) {
                        boolean executorService = executorService1.isTerminated();
                        if (!executorService) {
                            boolean interrupted = false;
                            executorService1.shutdown();
                            while (!executorService) {
                                try {
                                    executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException ex) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executorService1.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (ac instanceof TypedArray) {
                    ((TypedArray)ac).recycle();
                } else if (ac instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)ac).release();
                } else {
                    if (!(ac instanceof MediaDrm))
                        throw new IllegalArgumentException();
                    ((MediaDrm)ac).release();
                }
            }
            // With both handles null, an ActionTask still queued for either one finds no match and
            // returns with no effect.
            this.timeoutHandle = null;
            ProcessActivityState ps = this.providerHandle;
            // Removes any certificate that was waiting for ActionTask mode 0.
            ps.set(null);
            this.pendingResult = null;
            // A submit after this, before a new list is stored, fails the non-null check on
            // secretKeys.
            this.secretKeys = null;
            this.active = false;
            this.requestManager.cancel();
            // A fresh AuthCallbacks of mode 2 is subscribed to the provider as the last step,
            // after its certificate slot has been cleared.
            ps.subscribe(new AuthCallbacks(2));
        } catch (Throwable thrown) {
            // The original throwable escapes unchanged, and the steps after the failing one are
            // skipped.
            throw sneakyThrow(thrown);
        }
    }

    @Override

    public final void close() throws Exception {
        // cancel runs first, while the provider and the CertificateSession are still open, because
        // it calls set and subscribe on providerHandle and cancel on requestManager.
        this.cancel();
        AutoCloseable ac;
        // The activity registration is released before the provider and the CertificateSession,
        // which it can reach through submitSecretKeyRequest.
        if ((ac = this.processActivityHandle) instanceof AutoCloseable) {
            ac.close();
        } else if (ac instanceof ExecutorService) {
            ExecutorService executorService1 = (ExecutorService)ac;
            if (executorService1 != ForkJoinPool.commonPool()) {
                boolean executorService = executorService1.isTerminated();
                if (!executorService) {
                    boolean interrupted = false;
                    executorService1.shutdown();
                    while (!executorService) {
                        try {
                            executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ex) {
                            if (!interrupted) {
                                interrupted = true;
                                executorService1.shutdownNow();
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ac instanceof TypedArray) {
            ((TypedArray)ac).recycle();
        } else if (ac instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)ac).release();
        } else {
            if (!(ac instanceof MediaDrm))
                throw new IllegalArgumentException();
            ((MediaDrm)ac).release();
        }
        // The subscription made in the constructor is released next. A handle that is neither
        // AutoCloseable nor ExecutorService gets IllegalArgumentException.
        if (this.closeableHandle instanceof AutoCloseable) {
            this.closeableHandle.close();
        } else if (((Object) this.closeableHandle) instanceof ExecutorService) {
            ExecutorService executorService1 = (ExecutorService) (Object) this.closeableHandle;
            if (executorService1 != ForkJoinPool.commonPool()) {
                boolean executorService = executorService1.isTerminated();
                if (!executorService) {
                    boolean interrupted = false;
                    executorService1.shutdown();
                    while (!executorService) {
                        try {
                            executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ex) {
                            if (!interrupted) {
                                interrupted = true;
                                executorService1.shutdownNow();
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
        AutoCloseable ac2;
        // providerHandle is closed after the handles that can reach it.
        if ((ac2 = this.providerHandle) instanceof AutoCloseable) {
            ac2.close();
        } else if (ac2 instanceof ExecutorService) {
            ExecutorService executorService1 = (ExecutorService)ac2;
            if (executorService1 != ForkJoinPool.commonPool()) {
                boolean executorService = executorService1.isTerminated();
                if (!executorService) {
                    boolean interrupted = false;
                    executorService1.shutdown();
                    while (true) {
                        if (executorService) {
                            break;
                        }
                        try {
                            executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ex) {
                            if (!interrupted) {
                                interrupted = true;
                                executorService1.shutdownNow();
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ac2 instanceof TypedArray) {
            ((TypedArray)ac2).recycle();
        } else if (ac2 instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)ac2).release();
        } else {
            if (!(ac2 instanceof MediaDrm))
                throw new IllegalArgumentException();
            ((MediaDrm)ac2).release();
        }
        // The CertificateSession is closed last. An exception from any earlier step propagates and
        // skips this call.
        this.requestManager.close();
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void submitSecretKeyRequest() {
        try {
            // Nothing is done while a request is out. The next send needs requestHandle cleared,
            // as cancel does.
            if (this.requestHandle != null) {
                return;
            }
            // A pending timeout is closed first, and its ActionTask no longer matches, so it
            // cannot resubmit while this request is out.
            AutoCloseable ac = this.timeoutHandle;
            if (ac != null) {
                if (ac instanceof AutoCloseable) {
                    ac.close();
                } else if (ac instanceof ExecutorService) {
                    ExecutorService executorService1 = (ExecutorService)ac;
                    if (executorService1 != ForkJoinPool.commonPool()) {
                        boolean executorService = executorService1.isTerminated();
                        if (!executorService) {
                            boolean interrupted = false;
                            executorService1.shutdown();
                            while (!executorService) {
                                try {
                                    executorService = executorService1.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException ex) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executorService1.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (ac instanceof TypedArray) {
                    ((TypedArray)ac).recycle();
                } else if (ac instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)ac).release();
                } else {
                    if (!(ac instanceof MediaDrm))
                        throw new IllegalArgumentException();
                    ((MediaDrm)ac).release();
                }
            }
            this.timeoutHandle = null;
            // One holder is shared by both callbacks and every task they start. Its j is filled
            // below with this request's handle.
            t_2 holder2 = new t_2();
            ResultCallback callback = new ResultCallback(0, this, holder2);
            // The mode 0 callback is subscribed to the provider before the request is sent.
            this.providerHandle.subscribe(callback);
            RequestControllerImpl controller = this.providerHandle.getRequestController();
            List keys = this.secretKeys;
            // This throws if secretKeys is null, for example after cancel, before any body is
            // built.
            Intrinsics.checkNotNull(keys);
            // The mode 1 callback receives the request's Result through the ResponseHandler below.
            ResultCallback callback2 = new ResultCallback(1, this, holder2);
            boolean rotate = this.rotate;
            controller.getClass();
            Intrinsics.checkNotNullParameter(keys, "secretKeys");
            AccountCertificateRequests requests = controller.accountCertificateRequests;
            requests.getClass();
            Intrinsics.checkNotNullParameter(keys, "secretKeys");
            f_2[] array;
            List list;
            // Example: with rotate true and two entries, list gets two elements. Each pairs
            // key_pair_id with new_secret_key, carrying that entry's keyPairId and secretKey.
            if (rotate) {
                Iterable collection = (Iterable) keys;
                // The list is presized to the number of keys, or to 10 if the iterable reports no
                // size.
                list = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    array = new f_2[2];
                    SecretKeyEntry entry = (SecretKeyEntry)it.next();
                    array[0] = new f_2("key_pair_id", entry.keyPairId);
                    array[1] = new f_2("new_secret_key", entry.secretKey);
                    list.add(w_2.l(array));
                }
            } else {
                Iterable collection = (Iterable) keys;
                list = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    array = new f_2[2];
                    SecretKeyEntry entry = (SecretKeyEntry)it.next();
                    array[0] = new f_2("key_pair_id", entry.keyPairId);
                    // Same shape as the rotate branch, but the key is sent as secret_key.
                    array[1] = new f_2("secret_key", entry.secretKey);
                    list.add(w_2.l(array));
                }
            }
            // The list becomes the body of a POST to secret-key, and execute returns the handle of
            // the request.
            ac = requests.dispatcher.execute(new ServiceRequest("POST", "secret-key", list), new ResponseHandler(3, callback2));
            // j is filled before requestHandle so that the holder and the session name the same
            // handle, which is what ActionTask mode 0 compares.
            holder2.j = ac;
            // A null handle is rejected and requestHandle stays null, so a later call can try
            // again.
            if (ac == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            this.requestHandle = ac;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The value is stored even while the session is not running.
        this.inForeground = active;
        // Repeated true values do not stack up requests, because submitSecretKeyRequest returns
        // while one is out.
        if (active && this.running) {
            submitSecretKeyRequest();
        }
    }
}
