/*
 * Pairs a list loader (resource) with a readiness handle (callback) and exposes the pair as one
 * SessionResource. The int kind chooses among four wirings and is fixed by whichever constructor
 * ran. Each constructor builds the loader from its suppliers, then obtains the handle from a
 * factory and passes it a handler that holds this object. snapshot reports a per-kind singleton
 * state, and notifyChanged and reloadIfNeeded forward load requests to the loader only when the
 * handle reports ready, though a RELOAD request goes through regardless. close shuts the loader
 * first and then releases the handle, rethrowing any failure without declaring it.
 */
package app.controller;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth3.LambdaHandler;

import app.auth5.ActionHandler;

import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.DispatchLambda;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;

import app.velrilor.CallbackDispatcher;

import app.data.LoadKind;

import app.document2.ContractorsEntity;
import app.document2.ContractorsSearchingEntity;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.TasksSortedEntity;
import app.document2.UnionsEntity;

import app.model.CategoryLoader;

import app.model2.EdoRoleType;

import app.organization.SessionHandle;

import window.ReferenceAdapter;

import android.app.WorkflowKind;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class WorkerTask implements SessionResource {
    /**
     * Set once per constructor to a value from 0 to 3; every switch casts resource and callback
     * according to it, so it must match the concrete types stored.
     */
    public final int kind;
    /**
     * The list loader: app.authentication.ListLoader for kind 1, this package's ListLoader for the
     * other kinds.
     */
    public final AutoCloseable resource;
    /**
     * The readiness handle: SessionHandle for kind 0, app.model.ListLoader for kind 1,
     * CategoryLoader for kinds 2 and 3.
     */
    public final AutoCloseable callback;

    public WorkerTask(ReflectiveMapper1 inflater, ReferenceAdapter request, ReflectiveFactory2 processor, ReflectiveFactory2 ratingProcessor, ReflectiveFactory2 userRatingDialog) {
        // Kind 0 reports TasksSortedEntity. Its callback is a SessionHandle, so notifyChanged checks
        // isActive instead of loaded.
        this.kind = 0;
        // resource is assigned before the handle is requested, so the this passed to the handler
        // below already holds its loader, while callback stays null until the factory call
        // returns.
        this.resource = new ListLoader(
                inflater,
                processor,
                ratingProcessor,
                userRatingDialog
        );
        this.callback = (SessionHandle) request.obtainTaskHandle(WorkflowKind.TASK_DATED, new LambdaHandler(
                3,
                this
        ));
    }

    /**
     * Kind 1 obtains its handle by invoking contractorsRepository and casting the result, so that
     * lambda must return an app.model.ListLoader or construction fails with ClassCastException.
     */
    public WorkerTask(DispatchLambda callback, DispatchLambda ratingDialog, DispatchLambda authenticator, DispatchLambda resultDispatcher, DispatchingLambda contractorsRepository) {
        this.kind = 1;
        this.resource = new app.authentication.ListLoader(
                callback,
                ratingDialog,
                authenticator,
                resultDispatcher
        );
        this.callback = (app.model.ListLoader) contractorsRepository.invoke(new ActionHandler(
                18,
                this
        ));
    }

    /**
     * Kind 2 asks the adapter for a FRIEND role loader, and its loaded flag serves as readiness.
     */
    public WorkerTask(ContextFunction documentSource, ReferenceAdapter callback, ContextSupplier state, ContextSupplier userProvider, ContextSupplier ratingProvider) {
        this.kind = 2;
        this.resource = new ListLoader(
                documentSource,
                state,
                userProvider,
                ratingProvider
        );
        this.callback = (CategoryLoader) callback.obtainRoleLoader(EdoRoleType.FRIEND, new CallbackDispatcher(
                15,
                this
        ));
    }

    /**
     * The unused byte parameter only keeps this signature distinct from the kind 2 constructor,
     * which takes the same first five parameter types; the (byte) 0 passed on likewise picks a
     * different ListLoader constructor. Kind 3 asks for the SYSTEM role loader.
     */
    public WorkerTask(ContextFunction documentSource, ReferenceAdapter responseHandler, ContextSupplier callback, ContextSupplier sessionProvider, ContextSupplier resultHandler, byte ignored) {
        this.kind = 3;
        this.resource = new ListLoader(
                documentSource,
                callback,
                sessionProvider,
                resultHandler,
                (byte) 0
        );
        this.callback = (CategoryLoader) responseHandler.obtainRoleLoader(EdoRoleType.SYSTEM, new CallbackDispatcher(
                26,
                this
        ));
    }

    @Override
    public SessionState snapshot() {
        switch (kind) {
            case 0:
                return TasksSortedEntity.INSTANCE;
            case 1:
                return UnionsEntity.INSTANCE;
            case 2:
                return ContractorsEntity.INSTANCE;
            // Only kind 3 reaches the default branch, because the constructors assign no value
            // other than 0 to 3.
            default:
                return ContractorsSearchingEntity.INSTANCE;
        }
    }

    @Override
    public void notifyChanged() {
        // An initial LOAD is requested only once the callback side is ready; otherwise
        // notifyChanged does nothing.
        switch (kind) {
            case 0:
                if(((SessionHandle) callback).isActive()) {
                    ((ListLoader) resource).requestLoad(LoadKind.LOAD);
                }
                break;
            case 1:
                if(((app.model.ListLoader) callback).loaded) {
                    ((app.authentication.ListLoader) resource).requestLoad(LoadKind.LOAD);
                }
                break;
            default:
                if(((CategoryLoader) callback).loaded) {
                    ((ListLoader) resource).requestLoad(LoadKind.LOAD);
                }
                break;
            case 3:
                if(((CategoryLoader) callback).loaded) {
                    ((ListLoader) resource).requestLoad(LoadKind.LOAD);
                }
                break;
        }
    }

    /**
     * RELOAD skips the readiness check that notifyChanged applies. For example, with kind 2 and
     * loaded false, a LOAD request does nothing, while RELOAD still reaches requestLoad(RELOAD).
     */
    public void reloadIfNeeded(LoadKind loadKind) {
        switch (kind) {
            case 0:
                if(loadKind == LoadKind.RELOAD || ((SessionHandle) callback).isActive()) {
                    ((ListLoader) resource).requestLoad(loadKind);
                }
                break;
            // This default branch handles kind 1, which uses the authentication-package loader and
            // the app.model.ListLoader handle.
            default:
                if(loadKind == LoadKind.RELOAD || ((app.model.ListLoader) callback).loaded) {
                    ((app.authentication.ListLoader) resource).requestLoad(loadKind);
                }
                break;
            case 2:
                if(loadKind == LoadKind.RELOAD || ((CategoryLoader) callback).loaded) {
                    ((ListLoader) resource).requestLoad(loadKind);
                }
                break;
            case 3:
                if(loadKind == LoadKind.RELOAD || ((CategoryLoader) callback).loaded) {
                    ((ListLoader) resource).requestLoad(loadKind);
                }
                break;
        }
    }

    @Override
    public void close() {
        try {
            // The resource is closed first, then the callback handle is released according to its runtime type
            switch (kind) {
                case 0: {
                    ((ListLoader) resource).close();
                    // handle is typed AutoCloseable, so any non-null value takes the first branch;
                    // a null one fails every instanceof test and ends in IllegalArgumentException.
                    AutoCloseable handle = (SessionHandle) callback;
                    if (handle instanceof AutoCloseable) {
                        handle.close();
                    } else if (handle instanceof ExecutorService) {
                        ExecutorService service = (ExecutorService) handle;
                        // The common pool is left running, because it is shared across the process
                        // and does not stop on shutdown.
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                // Waits in one-day slices until termination. The first
                                // interruption escalates to shutdownNow, but waiting continues,
                                // and the interrupt flag is restored afterwards so the caller
                                // still sees it.
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (handle instanceof TypedArray) {
                        ((TypedArray) handle).recycle();
                    } else if (handle instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) handle).release();
                    } else {
                        // MediaDrm is the last type accepted for kind 0; any other handle type is
                        // rejected.
                        if (!(handle instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) handle).release();
                    }
                    break;
                }
                case 1: {
                    ((app.authentication.ListLoader) resource).close();
                    // Same release sequence as kind 0, except that only AutoCloseable or
                    // ExecutorService handles are accepted here.
                    AutoCloseable handle = (app.model.ListLoader) callback;
                    if (handle instanceof AutoCloseable) {
                        handle.close();
                    } else {
                        if (!(handle instanceof ExecutorService)) {
                            throw new IllegalArgumentException();
                        }
                        ExecutorService service = (ExecutorService) handle;
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    ((ListLoader) resource).close();
                    // Kind 2 releases its CategoryLoader handle the same way as kind 1.
                    AutoCloseable handle = (CategoryLoader) callback;
                    if (handle instanceof AutoCloseable) {
                        handle.close();
                    } else {
                        if (!(handle instanceof ExecutorService)) {
                            throw new IllegalArgumentException();
                        }
                        ExecutorService service = (ExecutorService) handle;
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    ((ListLoader) resource).close();
                    // Reached by kind 3, whose CategoryLoader handle is released like kind 2's.
                    AutoCloseable handle = (CategoryLoader) callback;
                    if (handle instanceof AutoCloseable) {
                        handle.close();
                    } else {
                        if (!(handle instanceof ExecutorService)) {
                            throw new IllegalArgumentException();
                        }
                        ExecutorService service = (ExecutorService) handle;
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unwrapped, including checked ones such as an
            // Exception from AutoCloseable.close; sneakyThrow throws by itself, so the throw
            // keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown unchanged, while
        // the compiler treats it as unchecked at the call site.
        throw (T) thrown;
    }
}
