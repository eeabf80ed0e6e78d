/*
 * Runs token creation with the user's password and keeps a slot for the handle of the job doing
 * it. createToken builds a Result, then posts a step to runManager. That step gives callback an
 * EncryptedPassword or an EmptyResult, but only if the handle read from job is still the object in
 * resource. cancel, and close through it, close that handle and empty the slot; isActive reports
 * whether it is filled.
 */
package app.cache2;

import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.AuthFlowPresenter;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unused")
public final class ResourceGuardB implements Cancellable {

    public final ResourceWrapper cryptoManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Slot for the running job's handle; the posted step and cancel both set it back to null.
     */
    public AutoCloseable resource;

    public ResourceGuardB(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        // Each argument is checked before any field is set, so a null one fails construction.
        Intrinsics.checkNotNullParameter(cryptoManager, "cryptoManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            // Read once so every check below sees one object.
            AutoCloseable closeable = this.resource;
            if (closeable != null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService es = (ExecutorService) closeable;
                    if (es != ForkJoinPool.commonPool() && !es.isTerminated()) {
                        es.shutdown();
                        boolean interrupted = false;
                        boolean done;
                        do {
                            try {
                                done = es.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                done = false;
                                if (!interrupted) {
                                    es.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        } while (!done);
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
            // Reached only when close returns normally; if close throws, the slot keeps its object
            // and isActive stays true.
            this.resource = null;
        } catch (Throwable t) {
            // Checked exceptions from close pass through unchanged even though cancel declares
            // none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates the storage token with the user's password, on the worker thread that launch runs
     * it on: an old token is removed, the new one made and opened, and the encrypted PIN read. On
     * the main thread callback then gets EncryptedPassword, or EmptyResult after the error is
     * reported, unless cancel or a newer job has replaced job in resource meanwhile.
     */
    public final void createToken(String password, Object job, Function1 callback) {
        app.data.Result outcome;
        // Only FlowError becomes a Failure; other throwables from creating or opening the token
        // escape createToken and post no step.
        try {
            app.crypto4.CryptoControllerWrapper presenter = app.util5.KeyEventCompat.presenterOf(this.cryptoManager);
            // A token that cannot be removed is ignored; creation then proceeds.
            try {
                presenter.removeStorageToken();
            } catch (Throwable ignored) {
            }
            presenter.createStorageToken(password);
            // A FlowError here still yields a Failure, even though createStorageToken has already
            // returned.
            presenter.openSession(password);
            // A failed PIN read is swallowed, so Success may carry null and callback then gets an
            // EncryptedPassword wrapping null.
            byte[] bytes = null;
            try {
                bytes = presenter.encryptSafePin();
            } catch (Throwable ignored) {
            }
            outcome = new app.data.Success(bytes);
        } catch (errors.FlowError error) {
            outcome = new app.data.Failure(error);
        }
        // A final copy is needed because outcome is assigned in both try and catch, so the lambda
        // cannot capture it directly.
        final app.data.Result result = outcome;
        app.util5.TaskUtils.launch(this.runManager, () -> {
            if (Ya.t_2.valueOf(job) == this.resource) {
                // Cleared before callback runs, so a job the callback starts can store its own
                // handle without this step wiping it.
                this.resource = null;
                if (result instanceof app.data.Success) {
                    callback.invoke(new app.crypto2.EncryptedPassword((byte[]) ((app.data.Success) result).value));
                } else {
                    callback.invoke(app.crypto2.EmptyResult.INSTANCE);
                    // Here callback receives EmptyResult before the error is reported, the reverse
                    // of the generated-password flow.
                    app.util5.ViewDataUtils.handleErrorDefault(this.errorManager, ((app.data.Failure) result).error);
                }
            }
            return kotlin.Unit.INSTANCE;
        }, 3);
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is erased, so t is thrown as is; the RuntimeException return type lets callers
        // write throw sneakyThrow(t).
        throw (T) t;
    }
}
