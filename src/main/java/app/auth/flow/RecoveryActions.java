/*
 * Holds two actions for a SceneFlowController, chosen by branch. Branch 0 sends a DELETE request
 * for password-recovery through the request controller of the flow's SecondaryResourceJob. Any
 * other branch tears the flow down. Both branches cast state, navigator, session and delegate to
 * the types that the factory constructor of SceneFlowController stores, so they expect a kind 0
 * flow.
 */
package app.auth.flow;

import app.actions.ActionDispatcher;
import auth.recovery.SecondaryResourceJob;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.EnvironmentPersister;
import app.request3.LifecycleForwarder;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.callbacks3.RequestHandler;

public final class RecoveryActions implements request.Callback {
   public final int branch;
   public final SceneFlowController flow;

   public RecoveryActions(SceneFlowController flow, int branch) {
      this.branch = branch;
      this.flow = flow;
   }

   @Override
   public final Object invoke(Object value) {
      SceneFlowController flow = this.flow;
      // Branch 0 starts the request, and every other value runs the teardown.
      switch(this.branch) {
      case 0:
         // Deletes the password recovery data on the server; branch 1 runs once it is done
         RecoveryActions onDeleted = new RecoveryActions(flow, 1);
         SecondaryResourceJob job = (SecondaryResourceJob)flow.state;
         Ya.t_2 taskRef = new Ya.t_2();
         RequestControllerImpl controller = job.dispatcher.getRequestController();
         RequestHandler handler = new RequestHandler(job, taskRef, onDeleted, 29);
         PasswordRecoveryRequestsImpl requests = controller.passwordRecoveryRequests;
         ServiceRequest request = new ServiceRequest("DELETE", "password-recovery", null);
         CallbackDispatcher callback = new CallbackDispatcher(9, handler);
         // taskRef goes to the handler before the task exists, so the task returned by execute is
         // written into it afterwards and also kept as job.handle.
         AutoCloseable task = requests.dispatcher.execute(request, callback);
         taskRef.j = task;
         job.handle = task;
         return kotlin.Unit.INSTANCE;
      default:
         boolean started = flow.started;
         ((EnvironmentPersister)flow.navigator).persistEnvironment();
         ((LifecycleForwarder)flow.session).lifecycleManager.setPasswordRecoveryEnabled(false);
         // The dismiss action is read before canDismiss is cleared. It runs last, after the loader
         // reset and the job cancel, and only if one was set.
         ActionDispatcher dismiss = (ActionDispatcher)flow.canDismiss;
         flow.started = false;
         flow.canDismiss = null;
         ((ListLoader)flow.delegate).reset();
         ((SecondaryResourceJob)flow.state).cancel();
         if (dismiss != null) {
            dismiss.a();
         }

         return kotlin.Unit.INSTANCE;
      }
   }
}
