/*
 * Asks the server to run automatic identification through a PUT with no parameters and keeps the
 * request in flight so it can be cancelled. The constructor takes the API client from the session
 * resources and subscribes a TaskRunner bound to this session to the PreviewSource's source.
 * reportResult selects an endpoint from the authentication purpose, passes the request to the
 * dispatcher along with the given AuthResultHandler, and stores the handle in pendingRequest for
 * isActive. cancel closes and clears the handle. close runs cancel first, then releases the client
 * and the subscription in that order.
 */
package app.identification2;

import app.callback.NoWhenBranchException;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;

import app.velrilor.TaskRunner;

import app.edo.flow.EdoStepFunction;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.callbacks3.AuthenticationRequestsImpl;

import app.crypto4.ResponseHandler;

import app.auth6.AuthResultHandler;

import auth.state4.AuthCallback;

import android.app.AccessScenario;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class IdentificationSession implements AuthCallback {

   /**
    * Subscription of this session's TaskRunner, taken in the constructor and released last by
    * close.
    */
   public final Subscription subscription;

   /**
    * Chooses between the two auto-identification endpoints in reportResult; any other ordinal is
    * rejected.
    */
   public final AccessScenario authenticationPurpose;

   public final PreviewSource authorizationManager;

   public final AuthFlowPresenter errorManager;

   public final ProcessingGateway runManager;

   public final ProviderRegistry apiClient;

   /**
    * The request handle from the latest reportResult, or null before the first call and after
    * cancel.
    */
   public AutoCloseable pendingRequest;

   /**
    * A null argument makes Intrinsics throw before any field is assigned. The subscription is
    * created only once the other fields are set.
    */
   public IdentificationSession(AccessScenario authenticationPurpose, PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
      Intrinsics.checkNotNullParameter(errorManager, "errorManager");
      Intrinsics.checkNotNullParameter(providerManager, "providerManager");
      Intrinsics.checkNotNullParameter(runManager, "runManager");
      this.authenticationPurpose = authenticationPurpose;
      this.authorizationManager = authorizationManager;
      this.errorManager = errorManager;
      this.runManager = runManager;
      // reportResult obtains its request controller from this client, and close releases it.
      this.apiClient = providerManager.getResult();
      // The TaskRunner receives 24 and this session. The cast below needs the PreviewSource's
      // source to be a SubscriptionManager, or construction fails with a ClassCastException.
      TaskRunner taskRunner = new TaskRunner(24, this);
      this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(taskRunner);
   }

   @Override
   public boolean isActive() {
      // Each reportResult replaces the handle, so this reflects only the most recent request.
      return this.pendingRequest != null;
   }

   @Override
   public void reportResult(AuthResultHandler handler) {
      // The step function receives the holder before the request exists; the holder gets the
      // handle only after execute returns.
      ResultHolder holder = new ResultHolder();
      RequestControllerImpl request = this.apiClient.getRequestController();
      EdoStepFunction resultStep = new EdoStepFunction(this, holder, handler, 8);
      AccessScenario authenticationPurpose = this.authenticationPurpose;
      // getClass on the controller and on its authentication requests throws NullPointerException
      // if either is missing, before any request is built.
      request.getClass();
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      AuthenticationRequestsImpl callCategory = request.authenticationRequests;
      callCategory.getClass();
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      // The first purpose uses the identification endpoint, the second the password recovery one.
      int ordinal = authenticationPurpose.ordinal();
      String endpoint;
      // Ordinals beyond 0 and 1 throw NoWhenBranchException, so each new purpose needs a branch
      // here.
      if (ordinal != 0) {
         if (ordinal != 1) {
            throw new NoWhenBranchException();
         }
         endpoint = "password-recovery/identification-auto";
      } else {
         endpoint = "identification/identification-auto";
      }

      ServiceRequest requestDescriptor = new ServiceRequest("PUT", endpoint, null);
      ResponseHandler responseHandler = new ResponseHandler(17, resultStep);
      // This return value is the only reference to the request that this session keeps.
      AutoCloseable activeRequest = callCategory.dispatcher.execute(requestDescriptor, responseHandler);
      holder.value = activeRequest;
      // A null handle throws UninitializedPropertyAccessException naming request and leaves
      // pendingRequest untouched.
      if (activeRequest == null) {
         Intrinsics.throwUninitializedPropertyAccessException("request");
         throw null;
      }
      this.pendingRequest = activeRequest;
   }

   @Override
   public void cancel() {
      // cancel only clears the field when nothing is pending. A pending handle is closed as an
      // AutoCloseable. If that close throws, the field stays set and the exception is rethrown
      // unchanged, checked or not.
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

         // Runs only after a successful close, so isActive reports false from this point.
         this.pendingRequest = null;
      } catch (Throwable thrown) {
         // sneakyThrow throws in every case; the throw keyword is only there for the compiler.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void close() throws Exception {
      // Releases the pending request, the client and the subscription in that order. Without a
      // finally block, an exception stops the remaining steps.
      this.cancel();
      AutoCloseable client = this.apiClient;
      // If the client is null, every instanceof test fails and the final IllegalArgumentException
      // is thrown.
      if (client instanceof AutoCloseable) {
         ((AutoCloseable)client).close();
      } else if (client instanceof ExecutorService) {
         ExecutorService es = (ExecutorService)client;
         if (es != ForkJoinPool.commonPool()) {
            boolean terminated = es.isTerminated();
            if (!terminated) {
               // Executors other than the common pool are shut down and awaited in one-day waits
               // until they terminate. The first interrupt calls shutdownNow, and the interrupt
               // flag is restored once waiting ends.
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
      } else if (client instanceof TypedArray) {
         ((TypedArray)client).recycle();
      } else if (client instanceof MediaMetadataRetriever) {
         ((MediaMetadataRetriever)client).release();
      } else if (client instanceof MediaDrm) {

         ((MediaDrm)client).release();
      } else {
         throw new IllegalArgumentException();
      }

      Subscription subscription = this.subscription;
      // A null subscription likewise ends in the IllegalArgumentException.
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
      // Erasure turns the cast into a Throwable check, so the caught exception itself is rethrown.
      throw (T) thrown;
   }
}
