/*
 * Ties a run to a preview source and a provider registry and releases them in a fixed order. The
 * constructor subscribes a DispatchTask that holds this session to the preview source's
 * subscription manager and keeps the returned subscription. cancel releases whatever
 * activeResource holds, choosing the release call by runtime type, and clears the field on
 * success, which isActive reads. close runs cancel, then releases the provider registry, then the
 * subscription, each step inside the previous step's finally block.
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

public final class RunSession implements Cancellable {
  /**
   * Public and mutable; cancel sets it back to null only after a release succeeds, so isActive
   * stays true if releasing throws.
   */
  public AutoCloseable activeResource;
  public final PreviewSource authorizationManager;
  public final AuthFlowPresenter errorManager;
  public final ProcessingGateway runManager;
  public final ProviderRegistry providerHandle;
  public final Subscription subscription;

  public RunSession(PreviewSource previewSource, AuthFlowPresenter errorManager, SessionResources sessionResources, ProcessingGateway runManager) {
    Intrinsics.checkNotNullParameter("authorizationManager", previewSource);
    Intrinsics.checkNotNullParameter("errorManager", errorManager);
    Intrinsics.checkNotNullParameter("providerManager", sessionResources);
    Intrinsics.checkNotNullParameter("runManager", runManager);
    this.authorizationManager = previewSource;
    this.errorManager = errorManager;
    this.runManager = runManager;
    // Read once here and kept for the whole session; close releases it after cancel.
    ProviderRegistry providerRegistry = sessionResources.getResult();
    this.providerHandle = providerRegistry;
    DispatchTask dispatchHandler = new DispatchTask(13, this);
    // The preview source's source field must be a SubscriptionManager, or this cast throws
    // ClassCastException and construction fails. The task receives this session before the
    // constructor has returned.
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
          // The shared common pool is left running; only a dedicated executor is shut down and
          // awaited.
          if (closeable != ForkJoinPool.commonPool()) {
            boolean terminated = closeable.isTerminated();
            if (!terminated) {
              closeable.shutdown();
              boolean interrupted = false;
              // Waits in one-day steps until the executor reports termination; an interrupt leaves
              // terminated false, so the loop waits again.
              while (!terminated) {
                try {
                  terminated = closeable.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException ignored) {
                  // Only the first interrupt forces shutdownNow: two interrupts in a row call it
                  // once, and the loop keeps waiting after both.
                  if (!interrupted) {
                    closeable.shutdownNow();
                    interrupted = true;
                  }
                }
              }
              // Restores the interrupt that the loop swallowed so callers can still see it.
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
      // Skipped when a release call throws, so the field keeps the resource.
      this.activeResource = null;
    } catch (Throwable thrown) {
      // Lets checked exceptions from close escape a method that declares none; the throw keyword
      // only tells the compiler the statement ends here.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void close() throws Exception {

    boolean interrupted;

    boolean interrupted2 = false;

    // The active resource goes first. The provider and the subscription are still released when an
    // earlier step throws.
    try {
    // If cancel throws, its exception propagates after the finally blocks below run, unless one of
    // them throws first.
    cancel();
    } finally {
    try {

    // The registry goes through the same type-based release that cancel applies to activeResource.
    AutoCloseable handler = this.providerHandle;

    if (handler instanceof AutoCloseable) {

      handler.close();

    } else if (handler instanceof ExecutorService) {

        ExecutorService executorService = (ExecutorService) handler;

        if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {

            executorService.shutdown();

            interrupted = false;

            // Unlike cancel, this loop checks isTerminated after each wait rather than using
            // awaitTermination's result.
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

    // Reached even when cancel or the provider release threw.
    Subscription closeable = this.subscription;

    if (closeable instanceof AutoCloseable) {

      closeable.close();

    } else {

      if (!((Object) closeable instanceof ExecutorService)) {

        throw new IllegalArgumentException();
      }

      ExecutorService executor = (ExecutorService) (Object) closeable;

      // Returns without waiting for the shared common pool or for an executor that has already
      // terminated.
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
   * True from the moment a resource is assigned until cancel has released it.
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
