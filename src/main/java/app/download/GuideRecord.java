/*
 * Holds one cancellable request for the guide named by guideId, plus a channel that the
 * constructor takes from the session resources and registers a TokenAndPhone on. The request sits
 * in resource, and isActive reports whether it is there. cancel closes and clears the request.
 * close runs cancel before releasing the channel, so the request is closed first. Checked
 * exceptions from either release come out unwrapped through sneakyThrow.
 */
package app.download;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.auth.flow.AuthFlowPresenter;

import app.checkout.ResourceManager;

import android.app.TokenAndPhone;

import session.Cancellable;

import app.coroutine.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final
class GuideRecord implements Cancellable
 {
  public final AuthFlowPresenter errorManager;
  public final ResourceManager remoteResourceManager;
  public final ProcessingGateway       runManager;
  public final String guideId;
   /**
    * Obtained once in the constructor; close releases it after cancel.
    */
   public final ProviderRegistry   channel;

      public AutoCloseable resource;

 public GuideRecord (   String guideIdentifier,
                        AuthFlowPresenter errorManager,
                        SessionResources providerRegistry,
                        ResourceManager remoteResourceManager,
                        ProcessingGateway runManager)
  {
   // All five arguments are rejected if null before any field is set.
   Intrinsics.checkNotNullParameter("guideIdentifier", guideIdentifier);
   Intrinsics.checkNotNullParameter("errorManager", errorManager);
   Intrinsics.checkNotNullParameter("providerManager", providerRegistry);
   Intrinsics.checkNotNullParameter("remoteResourceManager", remoteResourceManager);
   Intrinsics.checkNotNullParameter("runManager", runManager);

         this.guideId = guideIdentifier;
         this.errorManager = errorManager;
         this.remoteResourceManager = remoteResourceManager;
  this.runManager       = runManager;

  final ProviderRegistry channel = providerRegistry.getResult();
        // Registration happens before the field is assigned, so the final channel field is never
        // set to an unregistered channel.
        channel.register(new TokenAndPhone("", ""));

  this.channel = channel;
  }

 @Override
  public final void close()
    {
     // close declares no checked exceptions, so those thrown by cancel or by releasing the channel
     // are rethrown through sneakyThrow.
     try {
         // The request goes first, so it is closed and isActive reads false before the channel is
         // released.
         this.cancel();

     // channel is typed as AutoCloseable here, so any non-null channel takes the first branch; a
     // null one reaches IllegalArgumentException.
     final AutoCloseable t = this.channel;

     if (t instanceof AutoCloseable) t.close();
     else
     if (t instanceof ExecutorService) {
         final ExecutorService service = (ExecutorService) t;
         // The common pool is left alone because shutdown does not affect it, and waiting on it
         // would never end.
         if (service != ForkJoinPool.commonPool()) {
             boolean terminated = service.isTerminated();
             if (!terminated) {
                 service.shutdown();
                 boolean interrupted = false;
                 // The loop waits a day at a time. The first interrupt triggers shutdownNow, and
                 // the interrupt flag is restored after the loop.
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
     } catch (Exception e) {
       throw sneakyThrow(e);
     }
    }

 @Override
  public final boolean isActive()
   {
    return this.resource != null;
   }

 @Override
  public final void cancel()
   {
    try {
        final AutoCloseable t = this.resource;
        // A null resource skips the release, leaving cancel only to reassign null.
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
     // Reached only when the release returned normally; a throwing close leaves resource set.
     this.resource = null;
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
   }

 // Rethrows a checked exception without declaring it
 @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
    // T is inferred as RuntimeException at each call, so the erased cast rethrows the checked
    // exception unwrapped without a throws clause.
    throw (T) thrown;
   }
}
