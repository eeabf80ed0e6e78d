/*
 * Closeable wrapper with two modes, fixed when it is constructed. The provider constructor sets
 * mode 0: it takes a CertificateSession and an IdentificationCertificateUpdater and subscribes an
 * ActionTask bound to this object to the updater's identification manager. In mode 0, close()
 * closes the session and then the subscription. The boolean constructor sets mode 1 with no
 * handle; close() then closes whatever PlaybackSession has been put in the public handle field, if
 * any. Each resource is closed as an AutoCloseable or as an ExecutorService that is shut down and
 * awaited, and anything else causes an IllegalArgumentException.
 */
package app.resource;

import app.data.Subscription;
import app.data.SubscriptionManager;

import app.form2.ActionTask;

import app.certificate3.CertificateSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.DispatchLambda;

import app.request3.IdentificationCertificateUpdater;

import drm.player.PlaybackSession;

public final class ManagedResource implements AutoCloseable {

    /**
     * Selects the branch in close(): 0 after the provider constructor, 1 after the boolean one.
     */
    public final int mode;
    /**
     * Holds a CertificateSession in mode 0 and a PlaybackSession in mode 1. close() casts it
     * according to the mode, so storing the other type throws ClassCastException there.
     */
    public AutoCloseable handle;
    public Object source;
    public Object worker;
    public boolean shared;

    public ManagedResource(boolean shared) {
        this.mode = 1;
        this.shared = shared;
    }

    public ManagedResource(DispatchLambda sessionProvider, DispatchLambda providersProvider) {
        this.mode = 0;

        // Each provider is invoked exactly once, the session provider first, and its result is
        // kept in a field.
        CertificateSession session = (CertificateSession) sessionProvider.invoke();
        this.handle = session;
        IdentificationCertificateUpdater ic = (IdentificationCertificateUpdater) providersProvider.invoke();
        this.source = ic;

        ActionTask handler = new ActionTask(10, this);

        // Subscribing comes last, after handle and source are set. The returned subscription is
        // kept in worker so that close() can end it.
        Subscription subscription = ((SubscriptionManager) ic.identificationManager.source).subscribe(handler);

        this.worker = subscription;
    }

    @Override
    public final void close() {
        switch (mode) {
            case 0: {
                ((CertificateSession) handle).close();

                Subscription subscription = (Subscription) worker;

                // A null worker fails both instanceof checks and ends in IllegalArgumentException.
                if (subscription instanceof AutoCloseable) {
                    subscription.close();
                } else if ((Object) subscription instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) (Object) subscription;

                    // The shared common pool is left alone; only other executors are shut down.
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean isShutdown = executor.isTerminated();

                        if (!isShutdown) {
                            executor.shutdown();

                            boolean interrupted = false;
                            boolean terminated = false;

                            // Waits in one-day slices until the executor terminates. The first
                            // interrupt escalates to shutdownNow and later ones are ignored.
                            // Afterwards the thread's interrupt flag is restored, so callers still
                            // see it.
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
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

                return;
            }

            default: {
                PlaybackSession playbackSession = (PlaybackSession) handle;

                // A mode-1 object whose handle was never assigned closes without doing anything.
                if (playbackSession != null) {
                    if (playbackSession instanceof AutoCloseable) {
                        playbackSession.close();
                    } else if ((Object) playbackSession instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) (Object) playbackSession;

                        if (executor != ForkJoinPool.commonPool()) {
                            boolean isShutdown = executor.isTerminated();

                            if (!isShutdown) {
                                executor.shutdown();

                                boolean interrupted = false;
                                boolean terminated = false;

                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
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
                }

                return;
            }
        }
    }
}
