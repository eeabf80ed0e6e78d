/*
 * Clears a PasswordRecoveryController's recovery state and then notifies the result callback that
 * the controller held, passing it null. Both branches run the same steps in the same order. First
 * the callback is captured, and it and status are cleared. Next the presenter, the reader and the
 * ChildCertRegistration each have their fields nulled and their jobs cancelled. The storage is
 * reset after that, and the captured callback runs last.
 */
package app.auth.flow;

import app.auth.DownloadJob;
import app.auth.ResourceHolder;
import app.auth.SecretKeySession;
import auth.recovery.PasswordRecoveryJob;
import app.drm2.DrmResourceHolder;
import app.drm2.DrmSession;
import registration.ChildCertRegistration;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
   /**
    * Stored but not used to vary behaviour: branch 0 and every other value run identical steps.
    */
   public final int branch;
   public final PasswordRecoveryController owner;

   public ResetStateAction(PasswordRecoveryController owner, int branch) {
      this.branch = branch;
      this.owner = owner;
   }

   /** The name under which the loaders start this action; it runs {@link #a}. */
   public final Object invoke() {
      return a();
   }

   public final Object a() {
      switch(this.branch) {
      case 0:
         PasswordRecoveryController controller = this.owner;
         // The callback is read before resultCallback is nulled, so it can still be notified after
         // the reset. Any code it triggers finds no callback set on the controller.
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
         // Storage is reset only after the presenter, the reader and the registration have all
         // been cancelled.
         controller.storage.reset();
         if (callback != null) {
            // The callback runs only when one was registered, and it receives null, where
            // StateCallback's dated-state branch passes a DatedState.
            callback.h((Object)null);
         }

         return kotlin.Unit.INSTANCE;
      // Repeats branch 0 step for step on the same owner.
      default:
         PasswordRecoveryController otherController = this.owner;
         EventForwarder otherCallback = otherController.resultCallback;
         otherController.status = null;
         otherController.resultCallback = null;
         AuthFlowPresenter otherPresenter = otherController.sessionController;
         otherPresenter.tertiary = null;
         otherPresenter.state = null;
         otherPresenter.quaternary = null;
         ((DrmResourceHolder)otherPresenter.primary).cancel();
         PassportReader otherReader = otherController.dataController;
         otherReader.status = null;
         otherReader.log = null;
         ((DrmSession)otherReader.worker).cancel();
         ((PasswordRecoveryJob)otherReader.dispatcher).cancel();
         ChildCertRegistration otherRegistration = otherController.keyController;
         otherRegistration.listener = null;
         otherRegistration.pending = null;
         otherRegistration.requestData = null;
         ((DownloadJob)otherRegistration.session).cancel();
         ((SecretKeySession)otherRegistration.stage).cancel();
         ((ResourceHolder)otherRegistration.handler).cancel();
         otherController.storage.reset();
         if (otherCallback != null) {
            otherCallback.h((Object)null);
         }

         return kotlin.Unit.INSTANCE;
      }
   }
}
