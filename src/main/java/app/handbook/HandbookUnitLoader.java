/*
 * Fetches the unit handbook with a GET on handbook/rus/unit, sent through the request controller
 * reached from requestManager, and keeps the returned handle in request until cancel or close
 * releases it. The constructor subscribes updateProcessActivity through
 * processManager.ioExecutor.acquire. A call to it with true while started is set runs
 * loadHandbook, and the check on a non-null request there stops a second GET from being sent.
 * cancel resets the flags and closes request and then resource, and close runs cancel before
 * closing the handle from acquire. The flags, request and resource are plain fields with no
 * synchronization around them.
 */
package app.handbook;

import app.session5.ProcessingGateway;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.crypto4.DateMode;

import app.callbacks3.CallbackDispatcher;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.RequestCallback;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.documentform.DocumentCallback;
import app.flow.ResourceWrapper;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;
import session.Cancellable;

// Загрузка справочника единиц (unit)
public final class HandbookUnitLoader implements Cancellable {
    // Менеджер запросов
    public final ResourceWrapper requestManager;
    // Менеджер ошибок
    public final AuthFlowPresenter errorManager;
    // Менеджер запуска
    public final ProcessingGateway runManager;
    // Регистрация для управления жизненным циклом
    public final AutoCloseable registration;
    /**
     * Read by cancel, which returns early while it is false and otherwise resets it, and by
     * updateProcessActivity, which loads only while it is true.
     */
    public boolean started;
    /**
     * Set to null by cancel; no other code in this class reads or writes it.
     */
    public DocumentCallback result;
    // Запрос (AutoCloseable для управления)
    public AutoCloseable request;
    // Ресурс (AutoCloseable для управления)
    public AutoCloseable resource;
    // Состояние загрузки
    public boolean loading;
    /**
     * Stores the last argument passed to updateProcessActivity; no code in this class reads it.
     */
    public boolean completed;

    /**
     * Each argument is checked with Intrinsics.checkNotNullParameter before it is stored. processManager is used only to
     * subscribe updateProcessActivity (a FunctionRef) to the foreground events, and is not kept. The returned
     * registration is held for close.
     */
    public HandbookUnitLoader(ResourceWrapper edoRequestManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, ProcessingGateway runManager) {
        // The argument checks all run before any assignment, so a null argument throws here with
        // its parameter name, and acquire is never called.
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.requestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // FunctionRef receives this while registration is still unassigned; if acquire calls back
        // at once, updateProcessActivity finds started false and only sets completed.
        var registration = processManager.ioExecutor.acquire(new FunctionRef(1, this, HandbookUnitLoader.class,
                "updateProcessActivity", "updateProcessActivity(Z)V", 0, 11));
        this.registration = registration;
    }

    /**
     * Ends a running load. With started already false it returns immediately and leaves request
     * and resource as they are. Otherwise it clears request and then resource and sets each to
     * null; the null request is what lets loadHandbook send a fresh GET later.
     */
    @Override
    public final void cancel() {
        try {
            if (!started) {
                return;
            }

            // Flags are cleared before anything is closed, so a close() that throws still leaves
            // the loader marked as not started.
            started = false;
            result = null;
            loading = false;

            // Закрываем запрос
            AutoCloseable requestVal = request;
            // A non-null request is released through close(). A null one is skipped, and the field
            // is set to null either way.
            if (requestVal != null) {
                if (requestVal instanceof AutoCloseable) {
                    AutoCloseable auto = (AutoCloseable) requestVal;
                    auto.close();
                } else if (requestVal instanceof ExecutorService) {
                    ExecutorService exec = (ExecutorService) requestVal;
                    if (exec != ForkJoinPool.commonPool()) {
                        boolean terminated = exec.isTerminated();
                        if (!terminated) {
                            exec.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = exec.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        exec.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (requestVal instanceof TypedArray) {
                    TypedArray ta = (TypedArray) requestVal;
                    ta.recycle();
                } else if (requestVal instanceof MediaMetadataRetriever) {
                    MediaMetadataRetriever mmr = (MediaMetadataRetriever) requestVal;
                    mmr.release();
                } else if (requestVal instanceof MediaDrm) {
                    MediaDrm drm = (MediaDrm) requestVal;
                    drm.release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            request = null;

            // Закрываем ресурс
            AutoCloseable resourceVal = resource;
            if (resourceVal != null) {
                if (resourceVal instanceof AutoCloseable) {
                    AutoCloseable auto = (AutoCloseable) resourceVal;
                    auto.close();
                } else if (resourceVal instanceof ExecutorService) {
                    ExecutorService exec = (ExecutorService) resourceVal;
                    if (exec != ForkJoinPool.commonPool()) {
                        boolean terminated = exec.isTerminated();
                        if (!terminated) {
                            exec.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = exec.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        exec.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resourceVal instanceof TypedArray) {
                    TypedArray ta = (TypedArray) resourceVal;
                    ta.recycle();
                } else if (resourceVal instanceof MediaMetadataRetriever) {
                    MediaMetadataRetriever mmr = (MediaMetadataRetriever) resourceVal;
                    mmr.release();
                } else if (resourceVal instanceof MediaDrm) {
                    MediaDrm drm = (MediaDrm) resourceVal;
                    drm.release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            resource = null;
        } catch (Throwable e) {
            // Any Throwable, including checked exceptions from close(), leaves unchanged through
            // rethrow, so cancel needs no throws clause.
            throw rethrow(e);
        }
    }

    /**
     * cancel runs first so a held request is released, then the handle acquire returned in the
     * constructor is closed. If cancel throws, that handle is not closed.
     */
    @Override
    public final void close() throws Exception {
        cancel();
        AutoCloseable registrationVal = registration;
        // A null registration fails every instanceof test and ends in IllegalArgumentException.
        if (registrationVal instanceof AutoCloseable) {
            AutoCloseable auto = (AutoCloseable) registrationVal;
            auto.close();
        } else if (registrationVal instanceof ExecutorService) {
            ExecutorService exec = (ExecutorService) registrationVal;
            if (exec != ForkJoinPool.commonPool()) {
                boolean terminated = exec.isTerminated();
                if (!terminated) {
                    exec.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = exec.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                exec.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (registrationVal instanceof TypedArray) {
            TypedArray ta = (TypedArray) registrationVal;
            ta.recycle();
        } else if (registrationVal instanceof MediaMetadataRetriever) {
            MediaMetadataRetriever mmr = (MediaMetadataRetriever) registrationVal;
            mmr.release();
        } else if (registrationVal instanceof MediaDrm) {
            MediaDrm drm = (MediaDrm) registrationVal;
            drm.release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    /**
     * Sends one GET for the unit handbook. A held request, meaning a non-null field, makes the
     * call return without touching resource or sending anything. Otherwise resource is closed and
     * cleared, the request is built and executed, and its handle is kept. Errors from close() or
     * execute pass through rethrow unchanged.
     */
    public final void loadHandbook() {
        try {
            if (request != null) {
                return;
            }

            // The previous resource is released here as well as in cancel, so every new load
            // starts with resource set to null.
            AutoCloseable resourceVal = resource;
            if (resourceVal != null) {
                if (resourceVal instanceof AutoCloseable) {
                    AutoCloseable auto = (AutoCloseable) resourceVal;
                    auto.close();
                } else if (resourceVal instanceof ExecutorService) {
                    ExecutorService exec = (ExecutorService) resourceVal;
                    if (exec != ForkJoinPool.commonPool()) {
                        boolean terminated = exec.isTerminated();
                        if (!terminated) {
                            exec.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = exec.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        exec.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resourceVal instanceof TypedArray) {
                    TypedArray ta = (TypedArray) resourceVal;
                    ta.recycle();
                } else if (resourceVal instanceof MediaMetadataRetriever) {
                    MediaMetadataRetriever mmr = (MediaMetadataRetriever) resourceVal;
                    mmr.release();
                } else if (resourceVal instanceof MediaDrm) {
                    MediaDrm drm = (MediaDrm) resourceVal;
                    drm.release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            resource = null;

            // holder goes to RequestCallback together with this and 27, and its j field is filled
            // only after execute returns. A callback that runs during execute therefore finds j
            // unset.
            t_2 holder = new t_2();
            // requestManager.handle is cast to DateMode; a handle of another type throws
            // ClassCastException before any request exists.
            RequestControllerImpl controller = ((DateMode) requestManager.handle).client.requestController();
            RequestCallback callback = new RequestCallback(this, 27, holder);
            EdoDocumentRequestsImpl requests = controller.edoDocumentRequests;
            String method = "GET";
            String path = "handbook/rus/unit";
            ServiceRequest serviceRequest = new ServiceRequest(method, path, null);
            var dispatcher = new CallbackDispatcher(1, callback);
            // The handle returned by execute is stored as request, which blocks further
            // loadHandbook calls and is what cancel later closes.
            AutoCloseable req = requests.dispatcher.execute(serviceRequest, dispatcher);
            holder.j = req;
            // A null handle throws an UninitializedPropertyAccessException naming request, leaving
            // the field null so a later loadHandbook can try again. The throw null is never
            // reached.
            if (req == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            this.request = req;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws the Throwable unchanged. The unchecked cast is erased, and T is inferred as
     * RuntimeException where it is called, so checked exceptions escape without a throws clause.
     * The RuntimeException return type exists only so callers can write throw rethrow(e) and end
     * the path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Called with true while the app is in the foreground: completed records it (a failed load is
     * retried only then), and a load that was asked for while in the background starts now.
     */
    public final void updateProcessActivity(boolean active) {
        // Example: passing true while started is true calls loadHandbook, which sends the GET only
        // if request is null. Passing false, or true while started is false, only updates
        // completed.
        this.completed = active;
        if (active && this.started) {
            loadHandbook();
        }
    }
}
