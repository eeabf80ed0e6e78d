/*
 * Sends a user-entered code to the server as a PUT request and keeps the one request in flight so
 * it can be cancelled. The constructor takes the API client from the session resources and
 * subscribes a TaskRunner bound to this session to the PreviewSource's source. sendCode picks an
 * endpoint from the authentication purpose, hands the request to the dispatcher and stores the
 * returned handle in pendingRequest, which isActive tests. cancel closes and clears that handle.
 * close calls cancel first, then releases the API client and finally the subscription.
 */
package app.identification2;

import app.callback.NoWhenBranchException;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import request.Callback;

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

import app.hash.StringUtils;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import android.app.AccessScenario;

import auth.esia.EsiaCodeSender;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class EsiaCodeSession implements EsiaCodeSender {

   /**
    * Handle from subscribing this session's TaskRunner in the constructor; it is released last in
    * close.
    */
   public final Subscription subscription;

   /**
    * Selects the endpoint in sendCode; only ordinals 0 and 1 are accepted there.
    */
   public final AccessScenario authenticationPurpose;

   public final PreviewSource authorizationManager;

   public final AuthFlowPresenter errorManager;

   public final ProcessingGateway runManager;

   public final ProviderRegistry apiClient;

   /**
    * Handle of the request in flight, or null when there is none; sendCode sets it, cancel clears
    * it, and isActive reads it.
    */
   public AutoCloseable pendingRequest;

   /**
    * All five arguments must be non-null, or Intrinsics throws before any field is set. The
    * subscription is taken only after every other field has been assigned.
    */
   public EsiaCodeSession(AccessScenario authenticationPurpose, PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
      Intrinsics.checkNotNullParameter(errorManager, "errorManager");
      Intrinsics.checkNotNullParameter(providerManager, "providerManager");
      Intrinsics.checkNotNullParameter(runManager, "runManager");
      this.authenticationPurpose = authenticationPurpose;
      this.authorizationManager = authorizationManager;
      this.errorManager = errorManager;
      this.runManager = runManager;
      // The client returned here supplies the request controller for sendCode, and close releases
      // it.
      this.apiClient = providerManager.getResult();
      // The TaskRunner receives 26 and this session. The cast on the next line requires the
      // PreviewSource's source to be a SubscriptionManager, or construction ends with a
      // ClassCastException.
      TaskRunner taskRunner = new TaskRunner(26, this);
      this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(taskRunner);
   }

   @Override
	public boolean isActive() {
      // Holds only the handle from the latest sendCode, because each call overwrites the field.
      return this.pendingRequest != null;
   }

   @Override
	public void sendCode(String code, Callback callback) {
      // The holder goes into the step function now and receives the request handle only after
      // execute returns.
      ResultHolder holder = new ResultHolder();
      RequestControllerImpl request = this.apiClient.getRequestController();
      EdoStepFunction resultStep = new EdoStepFunction(this, holder, callback, 10);
      AccessScenario authenticationPurpose = this.authenticationPurpose;
      // getClass acts as a null check on the controller here and on its authentication requests
      // below, so a missing one throws NullPointerException before any request is built.
      request.getClass();
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      AuthenticationRequestsImpl callCategory = request.authenticationRequests;
      callCategory.getClass();
      Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
      // The first purpose uses the identification endpoint, the second the password recovery one.
      int ordinal = authenticationPurpose.ordinal();
      String endpoint;
      // Any ordinal other than 0 or 1 throws NoWhenBranchException, so a new purpose needs its own
      // branch here.
      if (ordinal != 0) {
         if (ordinal != 1) {
            throw new NoWhenBranchException();
         }
         endpoint = "password-recovery/identification-esia";
      } else {
         endpoint = "identification/identification-esia";
      }

      String codeValue = (String)code;
      Map params = StringUtils.mapOf("code", codeValue);
      ServiceRequest requestDescriptor = new ServiceRequest("PUT", endpoint, params);
      ResponseHandler responseHandler = new ResponseHandler(18, resultStep);
      // The returned value is the only record of the request that this session keeps.
      AutoCloseable activeRequest = callCategory.dispatcher.execute(requestDescriptor, responseHandler);
      holder.value = activeRequest;
      // A null handle is reported as an UninitializedPropertyAccessException naming request, and
      // pendingRequest keeps its previous value.
      if (activeRequest == null) {
         Intrinsics.throwUninitializedPropertyAccessException("request");
         throw null;
      }
      this.pendingRequest = activeRequest;
   }

   @Override
   public void cancel() {
      // When nothing is pending, cancel only clears the field. Otherwise the handle is closed
      // through the AutoCloseable branch. If close throws, pendingRequest stays set and the
      // exception, checked or not, is rethrown unchanged.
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

         // This line is reached only after a successful close, so isActive returns false from here
         // on.
         this.pendingRequest = null;
      } catch (Throwable thrown) {
         // sneakyThrow always throws; the throw keyword here only satisfies the compiler.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void close() throws Exception {
      // Resources are released in a fixed order: the pending request, then the client, then the
      // subscription. There is no finally block, so an exception at any step leaves the later
      // resources unreleased.
      this.cancel();
      AutoCloseable client = this.apiClient;
      // A null client fails every instanceof test and reaches the IllegalArgumentException at the
      // end.
      if (client instanceof AutoCloseable) {
         ((AutoCloseable)client).close();
      } else if (client instanceof ExecutorService) {
         ExecutorService es = (ExecutorService)client;
         if (es != ForkJoinPool.commonPool()) {
            boolean terminated = es.isTerminated();
            if (!terminated) {
               // An executor other than the common pool is shut down and then awaited in one-day
               // waits until it terminates. The first interrupt escalates to shutdownNow, and the
               // interrupt flag is restored after waiting ends.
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
      // A null subscription likewise falls through to the IllegalArgumentException.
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
      // Through erasure the cast to T checks only for Throwable, so the original exception
      // propagates as is.
      throw (T) thrown;
   }
}
