/*
 * Handles callbacks for a PasswordRecoveryController, with the branch choosing how each value is
 * treated. Branches 0 and 1 forward a token request, wrapped in a CandidateState, or an AuthState
 * to the controller's onFinished forwarder when one is set. Branch 2 either fails the controller
 * or starts password input. Any other branch fails on a null dated state. Otherwise it clears the
 * controller exactly as ResetStateAction does, but gives the DatedState to the saved callback
 * instead of null.
 */
package app.auth.flow;

import app.auth.DownloadJob;
import app.auth.ResourceHolder;
import app.auth.SecretKeySession;
import auth.recovery.PasswordRecoveryJob;
import app.auth2.AuthState;
import app.auth2.CandidateState;
import app.document2.TokenRequestState;
import app.drm2.DrmResourceHolder;
import app.drm2.DrmSession;
import android.app.DatedState;
import registration.ChildCertRegistration;

public final class StateCallback implements request.Callback {
   public final int branch;
   public final PasswordRecoveryController owner;

   public StateCallback(PasswordRecoveryController owner, int branch) {
      this.branch = branch;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      return h(value);
   }

   @Override
   public final Object h(Object value) {
      PasswordRecoveryController controller = this.owner;
      switch(this.branch) {
      case 0:
         TokenRequestState tokenRequest = (TokenRequestState)value;
         EventForwarder tokenListener = controller.onFinished;
         // When onFinished is null, the token request is dropped without any notice.
         if (tokenListener != null) {
            tokenListener.h(new CandidateState(tokenRequest));
         }

         return kotlin.Unit.INSTANCE;
      case 1:
         AuthState authState = (AuthState)value;
         EventForwarder stateListener = controller.onFinished;
         if (stateListener != null) {
            stateListener.h(authState);
         }

         return kotlin.Unit.INSTANCE;
      case 2:
         // Unboxing means a null value throws NullPointerException before either path runs.
         boolean prepared = (Boolean)value;
         if (!prepared) {
            controller.fail();
         } else {
            // The FunctionRef names the controller's reencryptKeys, which takes a String, so the
            // presenter can call that method through it.
            controller.sessionController.startPasswordInput(new FunctionRef(1, controller, PasswordRecoveryController.class, "reencryptKeys", "reencryptKeys(Ljava/lang/String;)V", 0, 0));
         }

         return kotlin.Unit.INSTANCE;
      default:
         DatedState datedState = (DatedState)value;
         // A null state counts as failure: fail runs, and the teardown and the callback are both
         // skipped.
         if (datedState == null) {
            controller.fail();
         } else {
            // Captured before resultCallback is nulled, so it still receives the DatedState after
            // the reset.
            EventForwarder callback = controller.resultCallback;
            controller.status = null;
            controller.resultCallback = null;
            AuthFlowPresenter presenter = controller.sessionController;
            presenter.tertiary = null;
            presenter.state = null;
            presenter.quaternary = null;
            ((DrmResourceHolder)presenter.primary).cancel();
            PassportReader reader = controller.dataController;
            reader.status = null;
            reader.log = null;
            ((DrmSession)reader.worker).cancel();
            ((PasswordRecoveryJob)reader.dispatcher).cancel();
            ChildCertRegistration registration = controller.keyController;
            registration.listener = null;
            registration.pending = null;
            registration.requestData = null;
            ((DownloadJob)registration.session).cancel();
            ((SecretKeySession)registration.stage).cancel();
            ((ResourceHolder)registration.handler).cancel();
            // Storage is reset after the presenter, the reader and the registration are cancelled,
            // and the callback runs last.
            controller.storage.reset();
            if (callback != null) {
               callback.h(datedState);
            }
         }

         return kotlin.Unit.INSTANCE;
      }
   }
}
