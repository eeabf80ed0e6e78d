/*
 * Keeps a session's observable state in plain fields and tears down what it opened. The
 * constructor builds a scope, a document fetcher and a reset coordinator from three factories,
 * then subscribes five StateUpdater callbacks, indexed 0 to 4, through the coordinator's
 * persistence manager and keeps each returned AutoCloseable. Each callback writes one field and
 * forwards the value to its listener. notifyChanged restarts the scope request or the fetcher when
 * either is inactive, and close shuts everything down in a fixed order.
 */
package app.session;

import app.actions.Config;
import app.auth.AuthCallbacks;
import app.callbacks2.ReflectiveFactory0;
import app.checkout.CheckoutSession;
import app.document2.ProfileEntity;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.download.DocumentFetcher;
import app.file.upload.SessionTask;
import app.media.CertificateAvailabilityRequest;
import app.profile.ProfileLiveDataUpdater;
import app.request3.ResetCoordinator;
import app.request3.ResultDispatcher;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SessionController implements SessionResource {
    /**
     * Built by the first factory; requested with Config(2) in the constructor, requested again by
     * notifyChanged whenever not active, and cancelled first in close.
     */
    public final CertificateAvailabilityRequest scope;
    /**
     * Built by the second factory and marked complete before its first begin; restarted by
     * notifyChanged when not active and closed right after scope.
     */
    public final DocumentFetcher configStore;

    /**
     * Handles from the five persistence-manager subscriptions, A to E in constructor order; close
     * ends them in the same order after scope and configStore.
     */
    public final AutoCloseable resourceA;
    public final AutoCloseable resourceB;
    public final AutoCloseable resourceC;
    public final AutoCloseable resourceD;
    public final AutoCloseable resourceE;

    /**
     * Written by StateUpdater indexes 0 to 4 in field order; until a field's first update arrives
     * it keeps its Java default of null or false.
     */
    public String codeText;
    public boolean autoSend;
    public boolean verified;
    public boolean busy;
    public List items;

    /**
     * Listeners matched to the fields above in the same order; a null one is skipped, and one set
     * later hears only later updates, so it should read the field for the current value.
     */
    public ProfileLiveDataUpdater onCode;
    public ProfileLiveDataUpdater onFlag;
    public ProfileLiveDataUpdater onVerified;
    public ProfileLiveDataUpdater onBusy;
    public ProfileLiveDataUpdater onItems;

    /**
     * Returns the shared ProfileEntity.INSTANCE whatever the fields hold, so the snapshot does not
     * carry codeText or the flags.
     */
    @Override
    public final SessionState snapshot() {
        return ProfileEntity.INSTANCE;
    }

    @Override
    public final void notifyChanged() {
        // Each dependency is restarted only when it reports itself inactive; an active one is left
        // alone.
        if (!this.scope.isActive()) {
            this.scope.requestCertificateAvailability(new Config(2));
        }

        if (!this.configStore.active) {
            // Restarts with AuthCallbacks(9), not the AuthCallbacks(8) the constructor used.
            this.configStore.begin(new AuthCallbacks(9));
        }
    }

    @Override
    public final void close() throws Exception {
        // The scope is cancelled and the fetcher closed before the subscriptions; an exception
        // from any step propagates and leaves every later resource open.
        this.scope.cancel();

        this.configStore.close();

        // The field's static type is AutoCloseable, so any non-null value takes the first branch
        // and is closed directly; a null one matches no branch and reaches the
        // IllegalArgumentException.
        final AutoCloseable ab = this.resourceA;
        if (ab instanceof AutoCloseable) {
            // Ends the code-text subscription that feeds StateUpdater index 0.
            ab.close();
        } else if (ab instanceof ExecutorService) {
            if (ab == ForkJoinPool.commonPool()) {
                // do nothing
            } else {
                ExecutorService es = (ExecutorService) ab;
                boolean finished = es.isTerminated();
                if (!finished) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!finished) {
                        try {
                            finished = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ab instanceof TypedArray) {
            ((TypedArray) ab).recycle();
        } else if (ab instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) ab).release();
        } else if (ab instanceof MediaDrm) {
            ((MediaDrm) ab).release();
        } else {
            // Thrown for a null resourceA before resources B to E are touched.
            throw new IllegalArgumentException();
        }

        final AutoCloseable ab2 = this.resourceB;
        if (ab2 instanceof AutoCloseable) {
            // Ends the autoSend subscription, StateUpdater index 1, the one registered through
            // SessionTask.
            ab2.close();
        } else if (ab2 instanceof ExecutorService) {
            if (ab2 == ForkJoinPool.commonPool()) {
                // do nothing
            } else {
                ExecutorService es = (ExecutorService) ab2;
                boolean finished = es.isTerminated();
                if (!finished) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!finished) {
                        try {
                            finished = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ab2 instanceof TypedArray) {
            ((TypedArray) ab2).recycle();
        } else if (ab2 instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) ab2).release();
        } else if (ab2 instanceof MediaDrm) {
            ((MediaDrm) ab2).release();
        } else {
            throw new IllegalArgumentException();
        }

        final AutoCloseable ab3 = this.resourceC;
        if (ab3 instanceof AutoCloseable) {
            // Ends the verified subscription, StateUpdater index 2.
            ab3.close();
        } else if (ab3 instanceof ExecutorService) {
            if (ab3 == ForkJoinPool.commonPool()) {
                // do nothing
            } else {
                ExecutorService es = (ExecutorService) ab3;
                boolean finished = es.isTerminated();
                if (!finished) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!finished) {
                        try {
                            finished = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ab3 instanceof TypedArray) {
            ((TypedArray) ab3).recycle();
        } else if (ab3 instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) ab3).release();
        } else if (ab3 instanceof MediaDrm) {
            ((MediaDrm) ab3).release();
        } else {
            throw new IllegalArgumentException();
        }

        final AutoCloseable ab4 = this.resourceD;
        if (ab4 instanceof AutoCloseable) {
            // Ends the busy subscription, StateUpdater index 3.
            ab4.close();
        } else if (ab4 instanceof ExecutorService) {
            if (ab4 == ForkJoinPool.commonPool()) {
                // do nothing
            } else {
                ExecutorService es = (ExecutorService) ab4;
                boolean finished = es.isTerminated();
                if (!finished) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!finished) {
                        try {
                            finished = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ab4 instanceof TypedArray) {
            ((TypedArray) ab4).recycle();
        } else if (ab4 instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) ab4).release();
        } else if (ab4 instanceof MediaDrm) {
            ((MediaDrm) ab4).release();
        } else {
            throw new IllegalArgumentException();
        }

        final AutoCloseable ab5 = this.resourceE;
        if (ab5 instanceof AutoCloseable) {
            // Ends the items subscription, StateUpdater index 4; as the last step, a failure here
            // leaves nothing else open.
            ab5.close();
        } else if (ab5 instanceof ExecutorService) {
            if (ab5 == ForkJoinPool.commonPool()) {
                // do nothing
            } else {
                ExecutorService es = (ExecutorService) ab5;
                boolean finished = es.isTerminated();
                if (!finished) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!finished) {
                        try {
                            finished = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (ab5 instanceof TypedArray) {
            ((TypedArray) ab5).recycle();
        } else if (ab5 instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) ab5).release();
        } else if (ab5 instanceof MediaDrm) {
            ((MediaDrm) ab5).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The factories must return a CertificateAvailabilityRequest, a DocumentFetcher and a
     * ResetCoordinator in that order, or a cast throws ClassCastException before any subscription
     * exists.
     */
    public SessionController(
            final ReflectiveFactory0 scopeFactory,
            final ReflectiveFactory0 configFactory,
            final ReflectiveFactory0 coordinatorFactory) {
        this.scope = (CertificateAvailabilityRequest) scopeFactory.invoke();
        this.configStore = (DocumentFetcher) configFactory.invoke();
        // Set before begin is first called at the end of the constructor.
        this.configStore.complete = true;

        final ResetCoordinator coordinator = (ResetCoordinator) coordinatorFactory.invoke();
        // All five subscriptions go through this one persistence manager, each paired with the
        // same coordinator.
        final CheckoutSession cm = coordinator.persistenceManager;

        // The StateUpdater index fixes the field it writes: 0 codeText, 1 autoSend, 2 verified, 3
        // busy, 4 items. Example: if it is invoked with "1234", codeText becomes "1234" and
        // onCode, when set, receives it.
        this.resourceA = cm.getResultL(new ResultDispatcher(new StateUpdater(this, 0), 4, coordinator));
        // Only this subscription wraps its updater in a SessionTask instead of a ResultDispatcher.
        this.resourceB = cm.getResultR(new SessionTask(new StateUpdater(this, 1), 28, coordinator));
        this.resourceC = cm.getResultZ(new ResultDispatcher(new StateUpdater(this, 2), 3, coordinator));
        this.resourceD = cm.getResultE1(new ResultDispatcher(new StateUpdater(this, 3), 0, coordinator));
        this.resourceE = cm.getResultK0(new ResultDispatcher(new StateUpdater(this, 4), 2, coordinator));

        // The scope and fetcher start only after all five subscriptions exist; any update arriving
        // now finds every listener null, so it is kept only in the fields.
        this.scope.requestCertificateAvailability(new Config(2));
        this.configStore.begin(new AuthCallbacks(8));
    }
}
