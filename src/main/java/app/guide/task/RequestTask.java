/*
 * Drives one login request that is sent when the process reports activity. The constructor
 * registers updateProcessActivity with the process manager's ioExecutor, keeps the returned handle
 * as processResource and builds a settings editor. When activity turns true while running is set,
 * startRequest() sends the stored credentials through the editor's request controller and keeps
 * the handle in primaryResource. cancel() clears the pending state and closes the login and
 * secondary handles. close() also closes the editor and processResource. Every close failure is
 * rethrown unchanged, and the step that failed stops the ones after it.
 */
package app.guide.task;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.DispatchingLambda;
import app.callbacks3.RequestCallback;
import app.model2.LoginAndPassword;
import app.request2.RequestControllerImpl;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import cert.chain.AuthorizationUpdateAction;

import session.Cancellable;

import util.SettingsEditor;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RequestTask implements Cancellable {
    /**
     * Credentials for the next login. startRequest() requires them to be non-null, and cancel()
     * clears them.
     */
    public LoginAndPassword request;
    public AuthorizationUpdateAction session;
    /**
     * Marks a login as wanted. updateProcessActivity starts one only while this is true, and
     * within this class it is only reset, by cancel().
     */
    public boolean running;
    public final ProcessingGateway runManager;
    /**
     * Extra handle that is closed and cleared before each new login and in cancel(), and closed
     * again in close().
     */
    public AutoCloseable secondaryResource;
    /**
     * Handle returned when the activity callback was registered. close() closes it last.
     */
    public final AutoCloseable processResource;
    public final SettingsEditor configuration;
    /**
     * Handle of the login in flight. While it is non-null, isActive() is true and startRequest()
     * sends nothing more.
     */
    public AutoCloseable primaryResource;
    /**
     * Last value passed to updateProcessActivity, false values included.
     */
    public boolean inForeground;
    public final AuthFlowPresenter errorManager;

    /**
     * The second argument is checked under the name processManager. All four are checked before
     * any field is set.
     */
    public RequestTask(AuthFlowPresenter errorManager, ProcessingGateway resource, ProcessingGateway runManager, SessionResources providerManager) {

        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(resource, "processManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.errorManager = errorManager;
        this.runManager = runManager;
        // Function reference to updateProcessActivity(boolean)
        DispatchingLambda callbacks = new DispatchingLambda(1, this, RequestTask.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 5);
        // Registers the bound method with the process manager's ioExecutor so that activity
        // changes reach updateProcessActivity. The returned handle is kept for close().
        this.processResource = resource.ioExecutor.acquire(callbacks);
        // Same editor setup as in the provider task: it is built from the source provider with its
        // context executor, enabled and given a token. It is then kept for logins and for closing.
        SettingsEditor enterKeyListener = (SettingsEditor) providerManager.sourceProvider.invoke(providerManager.contextExecutor);
        enterKeyListener.setEnabled(true);
        enterKeyListener.setToken("");
        this.configuration = enterKeyListener;
    }

    /**
     * Stops the pending login. Does nothing unless request or primaryResource is set; after a full run isActive() is
     * false and request, session and running are cleared.
     */
    @Override // session.Cancellable
    public final void cancel() {
        try {
            // Example: with request and primaryResource both null but secondaryResource set, the
            // method returns here and leaves that handle open.
            if (this.request == null && this.primaryResource == null) {
                return;
            }
            // State is cleared before any close. Even if closing a handle throws, running is
            // already false, so updateProcessActivity will not start this login again.
            this.request = null;
            this.session = null;
            this.running = false;
            AutoCloseable primaryResource = this.primaryResource;
            if (primaryResource != null) {
                if (primaryResource instanceof AutoCloseable) {
                    primaryResource.close();
                } else if (primaryResource instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) primaryResource;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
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
                } else if (primaryResource instanceof TypedArray) {
                    ((TypedArray) primaryResource).recycle();
                } else if (primaryResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) primaryResource).release();
                } else {
                    if (!(primaryResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) primaryResource).release();
                }
            }
            // Cleared only after a successful close. A throwing close leaves this field set, keeps
            // isActive() true and leaves secondaryResource untouched.
            this.primaryResource = null;
            AutoCloseable secondaryResource = this.secondaryResource;
            if (secondaryResource != null) {
                if (secondaryResource instanceof AutoCloseable) {
                    secondaryResource.close();
                } else if (secondaryResource instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) secondaryResource;
                    if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                        executorService2.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService2.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (secondaryResource instanceof TypedArray) {
                    ((TypedArray) secondaryResource).recycle();
                } else if (secondaryResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondaryResource).release();
                } else {
                    if (!(secondaryResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondaryResource).release();
                }
            }
            // After this point a repeated cancel() returns at the first check.
            this.secondaryResource = null;
        } catch (Throwable thrown) {
            // The exception from whichever close failed propagates as it is, and the steps after
            // it do not run.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Release order: pending login via cancel(), then the editor, then the secondary handle, then
     * the activity handle.
     */
    @Override // session.Cancellable, java.lang.AutoCloseable
    public final void close() {
        try {
            // cancel() returns early without a pending request or login handle, which is why secondaryResource is
            // also closed below.
            cancel();
            // The editor is closed whether or not cancel() had anything to stop.
            AutoCloseable closeable = this.configuration;
            if (closeable instanceof AutoCloseable) {
                closeable.close();
            } else if (closeable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) closeable;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean terminated = false;
                    boolean interrupted = false;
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
            } else {
                if (!(closeable instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) closeable).release();
            }
            // Here the field is left set after closing, unlike in cancel() and startRequest().
            AutoCloseable secondaryResource = this.secondaryResource;
            if (secondaryResource != null) {
                if (secondaryResource instanceof AutoCloseable) {
                    secondaryResource.close();
                } else if (secondaryResource instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) secondaryResource;
                    if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                        executorService2.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService2.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (secondaryResource instanceof TypedArray) {
                    ((TypedArray) secondaryResource).recycle();
                } else if (secondaryResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondaryResource).release();
                } else {
                    if (!(secondaryResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondaryResource).release();
                }
            }
            // Closed last. If any earlier step throws, this handle stays open.
            AutoCloseable autoCloseable = this.processResource;
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService executorService3 = (ExecutorService) autoCloseable;
                if (executorService3 != ForkJoinPool.commonPool() && !executorService3.isTerminated()) {
                    executorService3.shutdown();
                    boolean terminated = false;
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService3.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
            } else {
                if (!(autoCloseable instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) autoCloseable).release();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // session.Cancellable
    public final boolean isActive() {
        // Only the login handle counts. A set running flag or stored credentials without a sent
        // login read as inactive.
        return this.primaryResource != null;
    }

    /**
     * Sends the stored login. It does not check running or inForeground itself, so a direct call
     * sends at once.
     */
    public final void startRequest() {
        try {
            // Allows at most one login at a time: a call while a handle is held does nothing.
            if (this.primaryResource != null) {
                return;
            }
            // Any leftover secondary handle is closed and cleared first, even when the login below
            // then fails.
            AutoCloseable secondaryResource = this.secondaryResource;
            if (secondaryResource != null) {
                if (secondaryResource instanceof AutoCloseable) {
                    secondaryResource.close();
                } else if (secondaryResource instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) secondaryResource;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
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
                } else if (secondaryResource instanceof TypedArray) {
                    ((TypedArray) secondaryResource).recycle();
                } else if (secondaryResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondaryResource).release();
                } else {
                    if (!(secondaryResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondaryResource).release();
                }
            }
            this.secondaryResource = null;
            // A fresh holder for each login, passed to the callback so that it can reach the
            // handle returned below.
            t_2 requestHolder = new t_2();
            // The controller is fetched from the editor on every call rather than kept in a field.
            RequestControllerImpl requestController = this.configuration.getRequestController();
            LoginAndPassword loginAndPassword = this.request;
            // Fails if no credentials are stored, after the secondary handle has already been
            // closed.
            Intrinsics.checkNotNull(loginAndPassword);
            // The callback gets this task and the holder. The handle is written into the holder
            // right after login returns.
            AutoCloseable authentication = requestController.login(loginAndPassword, new RequestCallback(this, 23, requestHolder));
            requestHolder.j = authentication;
            // A null handle throws an uninitialized-property error naming request, and
            // primaryResource stays null.
            if (authentication == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // From here on, isActive() is true and cancel() will close this handle.
            this.primaryResource = authentication;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Stored before the check, so false values are recorded too. A false value does not cancel
        // a login already sent.
        this.inForeground = active;
        // Example: with running true, active true and no handle, the login is sent. With a handle
        // already held, startRequest() returns at once. Active false never starts a login.
        if (active && this.running) {
            startRequest();
        }
    }
}
