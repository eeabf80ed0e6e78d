package app.drm2;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import app.util5.TaskUtils;

import request.Callback;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Starts {@link KeyFetchTask}s on the run manager and keeps the handle of the
 * running task so that it can be cancelled.
 */
public final class DrmSession implements Cancellable {

   // Passed to the key fetching task.
   public final ResourceWrapper cryptoManager;
   public final AuthFlowPresenter errorManager;
   // Runs the asynchronous tasks.
   public final ProcessingGateway runManager;

   // A reference to some resource that can be closed when the session is cancelled.
   public AutoCloseable resource;

   /**
    * Constructs a DrmSession.
    *
    * @param errorManager  The error manager.
    * @param cryptoManager The crypto manager used by the key fetching task.
    * @param runManager    Executes asynchronous tasks related to the session.
    */
   public DrmSession(AuthFlowPresenter errorManager,
                 ResourceWrapper cryptoManager,
                 ProcessingGateway runManager) {
      super();
      this.cryptoManager = cryptoManager;
      this.errorManager = errorManager;
      this.runManager = runManager;
   }

   /**
    * Cancels and closes any resource managed by this session.
    * If no resource is active, this method does nothing.
    *
    * After a successful cancellation, 'resource' is nullified, indicating the session is inactive.
    */
   @Override
   public final void cancel() {
      // Reads the field once so every check and the release act on the same reference.
      AutoCloseable r = resource;
      // If no resource is allocated, nothing to cancel.
      if (r == null) {
         return;
      }

      // Any exception from releasing is rethrown unchanged and resource stays set. isActive() then
      // stays true and a later cancel() tries the release again.
      try {
         if (r instanceof AutoCloseable) {
            // Close the resource if it's AutoCloseable.
            r.close();
         } else if (r instanceof ExecutorService) {
            // If it's a custom executor, shut it down gracefully.
            ExecutorService es = (ExecutorService) r;
            // If the executor is the common pool, no need to terminate.
            if (es != ForkJoinPool.commonPool()) {
               if (!es.isTerminated()) {
                  es.shutdown();
                  boolean retry = true;
                  boolean interruptedOnce = false;
                  // Wait for termination, one day per attempt, until it has terminated.
                  while (retry) {
                     try {
                        // Waits in one-day steps until the executor has terminated. Only the first
                        // interrupt calls shutdownNow; later interrupts just repeat the wait.
                        retry = !es.awaitTermination(1L, TimeUnit.DAYS);
                     } catch (InterruptedException ie) {
                        // On the first interruption, force the shutdown.
                        if (!interruptedOnce) {
                           es.shutdownNow();
                           interruptedOnce = true;
                        }
                     }
                  }
                  // Re-interrupt the thread if needed.
                  if (interruptedOnce) {
                     // Restores the interrupt status cleared by the caught InterruptedException,
                     // so the caller still sees it.
                     Thread.currentThread().interrupt();
                  }
               }
            }
         } else if (r instanceof TypedArray) {
            // TypedArray resources should be recycled.
            ((TypedArray) r).recycle();
         } else if (r instanceof MediaMetadataRetriever) {
            // MediaMetadataRetriever must be released.
            ((MediaMetadataRetriever) r).release();
         } else if (r instanceof MediaDrm) {
            // MediaDrm instances must be properly released.
            ((MediaDrm) r).release();
         } else {
            // If we get an unknown resource type, we cannot handle it, so throw.
            throw new IllegalArgumentException();
         }
      } catch (Exception e) {
         // Propagate the failure unchanged; the resource reference stays set.
         throw rethrow(e);
      }
      // Mark the session as inactive by clearing the resource reference.
      resource = null;
   }

   /**
    * Simply calls cancel() to release resources.
    */
   @Override
   public final void close() {
      // Same as cancel(). Once resource is null, further calls return at once.
      cancel();
   }

   /**
    * Checks if this session is currently active (i.e., if there is a resource).
    *
    * @return true if a resource is active, false otherwise.
    */
   @Override
   public final boolean isActive() {
      // True from openSession until a cancel() that completes without throwing.
      return resource != null;
   }

   /**
    * Launches a {@link KeyFetchTask} on the run manager and keeps its handle.
    *
    * @param candidate   The candidate passed to the task.
    * @param persistent  Whether existing keys are cleared before fetching.
    * @param callback    A callback to receive the final result of the operation.
    */
   public final void openSession(String candidate, boolean persistent, Callback callback) {
      // Each call overwrites resource with the new handle without closing the previous one, so
      // cancel() reaches only the latest launch.
      ResultHolder ref = new ResultHolder();
      KeyFetchTask task = new KeyFetchTask(this, candidate, persistent, ref, callback);

      // Launch the task asynchronously on the runManager.
      AutoCloseable launched = TaskUtils.launch(runManager, task, 1);
      // The handle is stored in ref only after launch returns, so the task can find ref still
      // empty while it runs.
      ref.value = launched;
      resource = launched;
   }

   // Throws the given throwable without wrapping it, also when it is checked.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so checked exceptions pass without a throws clause. The
      // RuntimeException return type lets callers write "throw rethrow(e)".
      throw (T) thrown;
   }
}
