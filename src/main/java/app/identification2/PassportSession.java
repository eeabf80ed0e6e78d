/*
 * Holds a passport session: the client identifier and passport data given to it, an IssuingSubstep
 * built from the session resources, and a subscription of a TaskRunner bound to this session on
 * the identification manager's source. isActive reports whether pendingRequest holds a handle, and
 * isSilent returns the finished flag. cancel closes and clears that handle. close runs cancel,
 * then releases the substep and the subscription in that order.
 */
package app.identification2;

import app.data.Subscription;
import app.data.SubscriptionManager;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;

import app.authentication.IssuingSubstep;

import app.velrilor.TaskRunner;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import session.Cancellable;
import session.SessionListener;

import android.app.SecretKey;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class PassportSession implements Cancellable, SessionListener {

   /**
    * Subscription of this session's TaskRunner, taken in the constructor and released last in
    * close.
    */
   public final Subscription subscription;

   /**
    * Built once in the constructor from the session resources, and closed by close after cancel.
    */
   public final IssuingSubstep substep;

   public final String clientIdentifier;

   public final SecretKey passportData;

   public final AuthFlowPresenter errorManager;

   public final PreviewSource identificationManager;

   public final ProcessingGateway runManager;

   /**
    * Request handle that cancel closes and clears, and that isActive tests for null.
    */
   public AutoCloseable pendingRequest;

   /**
    * The value that isSilent returns.
    */
   public boolean finished;

   /**
    * All six arguments must be non-null or Intrinsics throws before any field is set. The
    * subscription is made last, after the substep exists.
    */
   public PassportSession(String clientIdentifier, SecretKey passportData, AuthFlowPresenter errorManager, PreviewSource identificationManager, SessionResources providerManager, ProcessingGateway runManager) {
      Intrinsics.checkNotNullParameter(clientIdentifier, "clientIdentifier");
      Intrinsics.checkNotNullParameter(passportData, "passportData");
      Intrinsics.checkNotNullParameter(errorManager, "errorManager");
      Intrinsics.checkNotNullParameter(identificationManager, "identificationManager");
      Intrinsics.checkNotNullParameter(providerManager, "providerManager");
      Intrinsics.checkNotNullParameter(runManager, "runManager");
      this.clientIdentifier = clientIdentifier;
      this.passportData = passportData;
      this.errorManager = errorManager;
      this.identificationManager = identificationManager;
      this.runManager = runManager;
      // stateHolder is called with providerManager's timerExecutor, and the result is cast; any
      // other type ends construction with a ClassCastException.
      this.substep = (IssuingSubstep) providerManager.stateHolder.invoke(providerManager.timerExecutor);
      // The TaskRunner receives 25 and this session. The next line requires the identification
      // manager's source to be a SubscriptionManager.
      TaskRunner taskRunner = new TaskRunner(25, this);
      this.subscription = ((SubscriptionManager)identificationManager.source).subscribe(taskRunner);
   }

   @Override
	public boolean isActive() {
      // True while pendingRequest holds a handle, and false after a successful cancel.
      return this.pendingRequest != null;
   }

   @Override
	public boolean isSilent() {
      return this.finished;
   }

   // Always fails with a NullPointerException.
   public void setFinished(boolean value) {
      throw null;
   }

   @Override
   public void cancel() {
      // With no handle, cancel only clears the field. A handle is closed as an AutoCloseable. If
      // close throws, the field keeps its value and the exception is rethrown as is, checked or
      // not.
      try {
         AutoCloseable closeable = this.pendingRequest;
         if (closeable != null) {
            if (closeable instanceof AutoCloseable) {
               closeable.close();
            } else if (closeable instanceof ExecutorService) {
               ExecutorService es = (ExecutorService)closeable;
               if (es != ForkJoinPool.commonPool()) {
                  boolean terminated = es.isTerminated();
                  if (!terminated) {
                     es.shutdown();
                     boolean interrupted = false;

                     while(!terminated) {
                        try {
                           terminated = es.awaitTermination(1L, TimeUnit.DAYS);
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
            } else if (closeable instanceof TypedArray) {
               ((TypedArray)closeable).recycle();
            } else if (closeable instanceof MediaMetadataRetriever) {
               ((MediaMetadataRetriever)closeable).release();
            } else if (closeable instanceof MediaDrm) {

               ((MediaDrm)closeable).release();
            } else {
               throw new IllegalArgumentException();
            }
         }

         // Reached only when close succeeded or nothing was pending.
         this.pendingRequest = null;
      } catch (Throwable thrown) {
         // sneakyThrow always throws; this throw only satisfies the compiler.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void close() throws Exception {
      // The order is cancel, then the substep, then the subscription. There is no finally block,
      // so an exception leaves the later resources open.
      this.cancel();
      AutoCloseable step = this.substep;
      // A null substep fails every instanceof test and reaches the IllegalArgumentException.
      if (step instanceof AutoCloseable) {
         ((AutoCloseable)step).close();
      } else if (step instanceof ExecutorService) {
         ExecutorService es = (ExecutorService)step;
         if (es != ForkJoinPool.commonPool()) {
            boolean terminated = es.isTerminated();
            if (!terminated) {
               // An executor other than the common pool is shut down and awaited one day at a
               // time. The first interrupt escalates to shutdownNow, and the interrupt flag is
               // restored after termination.
               es.shutdown();
               boolean interrupted = false;

               while(!terminated) {
                  try {
                     terminated = es.awaitTermination(1L, TimeUnit.DAYS);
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
      } else if (step instanceof TypedArray) {
         ((TypedArray)step).recycle();
      } else if (step instanceof MediaMetadataRetriever) {
         ((MediaMetadataRetriever)step).release();
      } else if (step instanceof MediaDrm) {

         ((MediaDrm)step).release();
      } else {
         throw new IllegalArgumentException();
      }

      Subscription subscription = this.subscription;
      // A null subscription also ends in the IllegalArgumentException.
      if (subscription instanceof AutoCloseable) {
         ((Subscription)subscription).close();
      } else if ((Object)subscription instanceof ExecutorService) {
         ExecutorService es = (ExecutorService)(Object)subscription;
         if (es != ForkJoinPool.commonPool()) {
            boolean terminated = es.isTerminated();
            if (!terminated) {
               es.shutdown();
               boolean interrupted = false;

               while(!terminated) {
                  try {
                     terminated = es.awaitTermination(1L, TimeUnit.DAYS);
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
      } else {
         throw new IllegalArgumentException();
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // After erasure the cast checks only for Throwable, so the original exception propagates
      // unchanged.
      throw (T) thrown;
   }
}
