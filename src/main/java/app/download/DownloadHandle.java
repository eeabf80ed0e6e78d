/*
 * Tracks one cancellable download request, which lives in resource while it runs; isActive is true
 * exactly while that field is non-null. The constructor takes a provider handle from the session
 * resources and subscribes a TaskRunner callback on the authorization source, keeping the returned
 * Subscription. onRequestFinished schedules delivery on runManager and delivers a result only if
 * its request is still the current one. cancel closes and clears that request. close calls cancel
 * first, then releases the provider handle and finally the subscription.
 */
package app.download;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.coroutine.Intrinsics;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import app.velrilor.TaskRunner;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DownloadHandle implements Cancellable
 {
  public final AuthFlowPresenter errorManager;
  public final PreviewSource authorizationManager;
  public final ProcessingGateway       runManager;
  public final ProviderRegistry       providerHandle;

  /**
   * Kept from the constructor only so that close can end the subscription as its last step.
   */
  public final Subscription subscription;
  /**
   * The request in flight, or null. cancel and the matching onRequestFinished clear it, and
   * onRequestFinished compares against it by identity.
   */
  public AutoCloseable resource;

  public DownloadHandle (        PreviewSource authorizationManager,
                                 AuthFlowPresenter errorManager,
                                 SessionResources providerManager,
                                 ProcessingGateway runManager)
   {
    // Every argument is rejected if null before any field is set, so a failed construction
    // subscribes nothing.
    Intrinsics.checkNotNullParameter("authorizationManager", authorizationManager);
    Intrinsics.checkNotNullParameter("errorManager", errorManager);
    Intrinsics.checkNotNullParameter("providerManager", providerManager);
    Intrinsics.checkNotNullParameter("runManager", runManager);

          this.authorizationManager = authorizationManager;
          this.errorManager = errorManager;
   this.runManager       = runManager;

   // The handle is taken from providerManager once, here, and close releases it.
   this.providerHandle = providerManager.getResult();

          // The subscription is made last, after every other field reachable through this has been
          // set.
          final TaskRunner callback = new TaskRunner(17, this);
      // authorizationManager.source is cast to SubscriptionManager, so any other kind of source
      // fails here with ClassCastException.
      this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(callback);
   }

  @Override
    public final void close() throws Exception
     {
       // Cancelling first closes the current request, so isActive is already false before the
       // handle and the subscription are released.
       cancel();

          // providerHandle is typed as AutoCloseable here, so any non-null handle takes the first
          // branch. A null handle fails every test and reaches IllegalArgumentException.
          final AutoCloseable t = this.
                                                                                                                         providerHandle;
          if (t instanceof AutoCloseable) t.close();
      else
      if (t instanceof ExecutorService) {
          final ExecutorService service = (ExecutorService) t;
          // The common pool is skipped because shutdown does not affect it, so waiting for it to
          // terminate would never end.
          if (service != ForkJoinPool.commonPool()) {
              boolean terminated = service.isTerminated();
              if (!terminated) {
                  service.shutdown();
                  boolean interrupted = false;
                  // The loop waits in one-day slices until the executor terminates. The first
                  // interrupt escalates to shutdownNow; later interrupts are ignored and the wait
                  // goes on.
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
                  // The interrupt that the loop swallowed is restored, so the caller still sees
                  // it.
                  if (interrupted) Thread.currentThread().interrupt();
              }
          }
      }
      else
      if (t instanceof TypedArray) ((TypedArray) t).recycle();
      else
      if (t instanceof MediaMetadataRetriever) ((MediaMetadataRetriever) t).release();
      else
      if (t instanceof MediaDrm) ((MediaDrm) t).release();
      else throw new IllegalArgumentException();

          // The subscription is released last. As with the handle, a null value ends in
          // IllegalArgumentException.
          final Subscription t1 = this.subscription;
          if (t1 instanceof AutoCloseable) t1.close();
      else
      if (((Object) t1) instanceof ExecutorService) {
          final ExecutorService service = (ExecutorService) (Object) t1;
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
                  if (interrupted) Thread.currentThread().interrupt();
              }
          }
      }
      else throw new IllegalArgumentException();
     }

  @Override
    public final void cancel()
     {
      // cancel declares no checked exceptions, so any exception from closing leaves through
      // sneakyThrow unchanged.
      try {
          final AutoCloseable t = this.resource;
          // With no request held, the release is skipped and cancel only reassigns null, so
          // repeated calls do nothing more.
          if (t != null) {
          if (t instanceof AutoCloseable) t.close();
      else
      if (t instanceof ExecutorService) {
          final ExecutorService service = (ExecutorService) t;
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
                  if (interrupted) Thread.currentThread().interrupt();
              }
          }
      }
      else
      if (t instanceof TypedArray) ((TypedArray) t).recycle();
      else
      if (t instanceof MediaMetadataRetriever) ((MediaMetadataRetriever) t).release();
      else
      if (t instanceof MediaDrm) ((MediaDrm) t).release();
      else throw new IllegalArgumentException();
      }

      // The field is cleared only after the release returned normally. If closing throws, resource
      // keeps its value and isActive stays true.
      this.resource = null;
      } catch (Exception e) {
        throw sneakyThrow(e);
      }
     }

  /**
   * Hands the answer to request, sent through providerHandle, to callback on the main thread,
   * unless cancel or a newer request has taken its place in resource since. A failure is reported
   * through errorManager before callback runs.
   */
  public final void onRequestFinished(final AutoCloseable request, final Object result, final kotlin.jvm.functions.Function1 callback)
     {
      // The block below runs when runManager schedules it, not on the calling thread, so it sees
      // resource as it stands at that moment.
      app.util5.TaskUtils.launch(this.runManager, () -> {
          // Requests are compared by identity. A request that was cancelled (resource is null) or
          // replaced by a newer one no longer matches, and its result is dropped without reaching
          // callback.
          if (request == this.resource) {
              // The field is cleared before the callback runs, so isActive is already false inside
              // it, and a request the callback stores is not overwritten afterwards.
              this.resource = null;
              // Only an app.data.Result can carry a failure here; any other result goes to
              // callback with no error reported.
              final Throwable error = result instanceof app.data.Result
                      ? app.support.SupportHelpers.exceptionOrNull((app.data.Result) result) : null;
              if (error != null) {
                  app.util5.ViewDataUtils.handleErrorDefault(this.errorManager, error);
              }
              callback.invoke(result);
          }
          return kotlin.Unit.INSTANCE;
      }, 3);
     }

  @Override
    public final boolean isActive()
     {
      return this.resource != null;
     }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
     {
      // At each call site T is inferred as RuntimeException, so callers need no throws clause. The
      // cast is erased at run time, so the checked exception propagates unwrapped. The return type
      // only lets callers write throw in front of the call.
      throw (T) thrown;
     }
 }
