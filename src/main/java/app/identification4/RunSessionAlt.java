/*
 * Binds a run to a preview source and a provider registry and releases them in a set order.
 * Construction subscribes a DispatchTask carrying this session to the preview source's
 * subscription manager and stores the subscription it returns. cancel releases the object in
 * activeResource with a call chosen by its runtime type and clears the field once that succeeds,
 * which isActive reports. close calls cancel, then releases the provider registry, then the
 * subscription, each nested in the prior step's finally block.
 */
package app.identification4;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import app.coroutine.Intrinsics;

import app.tasks.DispatchTask;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RunSessionAlt implements Cancellable {
  /**
   * Public and writable; cancel nulls it only after a successful release, so a failed release
   * leaves isActive true.
   */
  public AutoCloseable activeResource;
  public final PreviewSource authorizationManager;
  public final AuthFlowPresenter errorManager;
  public final ProcessingGateway runManager;
  public final ProviderRegistry providerHandle;
  public final Subscription subscription;

  public RunSessionAlt(PreviewSource previewSource, AuthFlowPresenter errorManager, SessionResources sessionResources, ProcessingGateway runManager) {
    Intrinsics.checkNotNullParameter("authorizationManager", previewSource);
    Intrinsics.checkNotNullParameter("errorManager", errorManager);
    Intrinsics.checkNotNullParameter("providerManager", sessionResources);
    Intrinsics.checkNotNullParameter("runManager", runManager);
    this.authorizationManager = previewSource;
    this.errorManager = errorManager;
    this.runManager = runManager;
    // Fetched once at construction and held until close releases it after cancel.
    ProviderRegistry providerRegistry = sessionResources.getResult();
    this.providerHandle = providerRegistry;
    DispatchTask dispatchHandler = new DispatchTask(14, this);
    // Casting fails with ClassCastException unless the preview source's source is a
    // SubscriptionManager, aborting construction. This session escapes to the task before the
    // constructor finishes.
    this.subscription = ((SubscriptionManager) previewSource.source).subscribe(dispatchHandler);
  }

  @Override
  public final void cancel() {
    try {
      AutoCloseable resource = this.activeResource;
      if (resource != null) {
        if (resource instanceof AutoCloseable) {
          resource.close();
        } else if (resource instanceof ExecutorService) {
          ExecutorService closeable = (ExecutorService) resource;
          // The shared common pool is never shut down here; only a separate executor is stopped
          // and awaited.
          if (closeable != ForkJoinPool.commonPool()) {
            boolean terminated = closeable.isTerminated();
            if (!terminated) {
              closeable.shutdown();
              boolean interrupted = false;
              // Loops in one-day waits until termination is reported; an interrupted wait leaves
              // terminated false, so waiting repeats.
              while (!terminated) {
                try {
                  terminated = closeable.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException ignored) {
                  // shutdownNow runs on the first interrupt alone: after two interrupts it has
                  // been called once and waiting still continues.
                  if (!interrupted) {
                    closeable.shutdownNow();
                    interrupted = true;
                  }
                }
              }
              // Puts back the interrupt status that the wait loop consumed, so callers can still
              // observe it.
              if (interrupted) {
                Thread.currentThread().interrupt();
              }
            }
          }
        } else if (resource instanceof TypedArray) {
          ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
          ((MediaMetadataRetriever) resource).release();
        } else {
          if (!(resource instanceof MediaDrm)) {
            throw new IllegalArgumentException();
          }
          ((MediaDrm) resource).release();
        }
      }
      // Not reached if a release call throws, so the resource stays in the field.
      this.activeResource = null;
    } catch (Throwable thrown) {
      // Rethrows checked exceptions from close unchanged although cancel declares none; throw is
      // there only so the compiler treats the statement as ending.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void close() throws Exception {

    boolean interrupted;

    boolean interrupted2 = false;

    // The active resource is released first. The provider and the subscription are still released
    // when an earlier step throws.
    try {
    // An exception from cancel still propagates once the finally blocks below finish, unless one
    // of them throws its own.
    cancel();
    } finally {
    try {

    // The registry is released with the same runtime-type dispatch that cancel uses for
    // activeResource.
    AutoCloseable handler = this.providerHandle;

    if (handler instanceof AutoCloseable) {

      handler.close();

    } else if (handler instanceof ExecutorService) {

        ExecutorService executorService = (ExecutorService) handler;

        if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {

            executorService.shutdown();

            interrupted = false;

            // This loop rechecks isTerminated after each wait instead of relying on
            // awaitTermination's return value as cancel does.
            while (!executorService.isTerminated()) {

                try {

                    executorService.awaitTermination(1L, TimeUnit.DAYS);

                } catch (InterruptedException ignored) {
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

    } else if (handler instanceof TypedArray) {

      ((TypedArray) handler).recycle();

    } else if (handler instanceof MediaMetadataRetriever) {

      ((MediaMetadataRetriever) handler).release();

    } else {

      if (!(handler instanceof MediaDrm)) {

        throw new IllegalArgumentException();

      }

      ((MediaDrm) handler).release();

    }

    } finally {

    // Runs even when cancel or the provider release threw.
    Subscription closeable = this.subscription;

    if (closeable instanceof AutoCloseable) {

      closeable.close();

    } else {

      if (!((Object) closeable instanceof ExecutorService)) {

        throw new IllegalArgumentException();
      }

      ExecutorService executor = (ExecutorService) (Object) closeable;

      // Returns at once for the shared common pool or an executor that is already terminated, with
      // no waiting.
      if (executor == ForkJoinPool.commonPool()) {

        return;

      }

        if (executor.isTerminated()) {

            return;
        }

        executor.shutdown();

        while (!executor.isTerminated()) {

            try {

                executor.awaitTermination(1L, TimeUnit.DAYS);

            } catch (InterruptedException ignored) {
                if (!interrupted2) {
                    executor.shutdownNow();
                    interrupted2 = true;
                }
            }
        }

        if (interrupted2) {
            Thread.currentThread().interrupt();
        }
    }
    }
    }
  }

  /**
   * True while a resource is assigned and cancel has not yet released it.
   */
  @Override
  public final boolean isActive() {
    return activeResource != null;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
