package app.drm2;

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

/**
 * Holds a resource and manages its cancellation or closure.
 * Ensures that any held resource is appropriately released or terminated.
 */
public final class DrmResourceWrapper implements Cancellable {

   public final ResourceWrapper cryptoManager;
   public final AuthFlowPresenter errorManager;
   public final ProcessingGateway runManager;

   public AutoCloseable resource;

   public DrmResourceWrapper(final AuthFlowPresenter errorManager,
                final ResourceWrapper cryptoManager,
                final ProcessingGateway runManager) {
      this.cryptoManager = cryptoManager;
      this.errorManager = errorManager;
      this.runManager = runManager;
   }

   /**
    * Cancels the resource by closing or terminating it based on its type.
    * Afterwards, sets the resource to null, making this wrapper inactive.
    */
   @Override
   public final void cancel() {
      // Reads the field once so every check and the release act on the same reference.
      final AutoCloseable r = resource;
      if (r == null) {
         return;
      }

      // On any exception the original is rethrown and resource stays set, so isActive() stays true
      // and cancel() can be retried.
      try {
         if (r instanceof AutoCloseable) {
            r.close();
         } else if (r instanceof final ExecutorService es) {
            if (es != ForkJoinPool.commonPool()) {
               if (!es.isTerminated()) {
                  es.shutdown();
                  boolean awaitTermination = true;
                  boolean interrupted = false;
                  while (awaitTermination) {
                     try {
                        // Waits in one-day steps until terminated. Only the first interrupt forces
                        // shutdownNow.
                        awaitTermination = !es.awaitTermination(1L, TimeUnit.DAYS);
                     } catch (final InterruptedException ignored) {
                        if (!interrupted) {
                           es.shutdownNow();
                           interrupted = true;
                        }
                     }
                  }
                  if (interrupted) {
                     // Restores the interrupt status cleared by the caught InterruptedException.
                     Thread.currentThread().interrupt();
                  }
               }
            }
         } else if (r instanceof TypedArray) {
            ((TypedArray) r).recycle();
         } else if (r instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) r).release();
         } else if (r instanceof MediaDrm) {
            ((MediaDrm) r).release();
         } else {
            throw new IllegalArgumentException();
         }
      } catch (final Exception e) {
         // Propagate the failure unchanged; the resource reference stays set.
         throw rethrow(e);
      }
      // Reached only when releasing did not throw.
      resource = null;
   }

   @Override
   public final void close() {
      cancel();
   }

   @Override
   public final boolean isActive() {
      return resource != null;
   }

   // Throws the given throwable without wrapping it, also when it is checked.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
      // The unchecked cast lets checked exceptions pass without wrapping or a throws clause.
      throw (T) thrown;
   }
}
