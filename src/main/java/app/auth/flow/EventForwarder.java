/*
 * Turns one-argument callbacks into updates on a PasswordRecoveryController2. The branch number
 * given at construction decides how h casts and applies each incoming value. Branches 0 to 4 push
 * a UI state, and branch 0 first wraps its AuthenticationData in an Authentication. Branch 5 hands
 * a Boolean to the controller's environment, branch 6 reacts to a readiness flag on the recovery
 * session, and any other branch installs an updateState reference on the session before applying a
 * dated state. Every path returns kotlin.Unit.
 */
package app.auth.flow;

import auth.recovery.PasswordRecoverySession;
import app.auth2.Authentication;
import app.auth2.AuthState;
import app.document2.AuthenticationData;
import android.app.DatedState;
import kotlin.jvm.functions.Function1;

public final class EventForwarder implements Function1 {
   /**
    * Fixed at construction and read on every call to h; any value outside 0 to 6 falls through to
    * the dated-state default.
    */
   public final int branch;
   public final PasswordRecoveryController2 owner;

   public EventForwarder(PasswordRecoveryController2 owner, int branch) {
      this.branch = branch;
      this.owner = owner;
   }

   /** The name under which the controller's callers start this forwarder; it runs {@link #h}. */
   public final Object invoke(Object value) {
      return h(value);
   }

   /**
    * Each branch casts value to the type it expects, so a value of another type throws
    * ClassCastException.
    */
   public final Object h(Object value) {
      PasswordRecoveryController2 owner = this.owner;
      switch(this.branch) {
      case 0: {
         AuthenticationData data = (AuthenticationData)value;
         Authentication authentication = new Authentication(data);
         owner.setUiState(authentication);
         return kotlin.Unit.INSTANCE;
      }
      case 1: {
         AuthState state = (AuthState)value;
         owner.setUiState(state);
         return kotlin.Unit.INSTANCE;
      }
      case 2: {
         AuthState state = (AuthState)value;
         owner.setUiState(state);
         return kotlin.Unit.INSTANCE;
      }
      case 3: {
         AuthState state = (AuthState)value;
         owner.setUiState(state);
         return kotlin.Unit.INSTANCE;
      }
      case 4: {
         AuthState state = (AuthState)value;
         owner.setUiState(state);
         return kotlin.Unit.INSTANCE;
      }
      case 5: {
         Boolean flag = (Boolean)value;
         owner.environment.h(flag);
         return kotlin.Unit.INSTANCE;
      }
      case 6: {
         // Unboxing here means a null value throws NullPointerException before either path runs.
         boolean ready = (Boolean)value;
         // A false flag closes the session through the owner; a true flag acts only on a session
         // that the default branch has already marked running.
         if (!ready) {
            owner.closeSession();
         } else {
            PasswordRecoverySession session = owner.workflow;
            if (session.running) {
               // Waiting is cleared before the closed check, and recovery is started again only if
               // the session was already closed.
               session.releaseHandles();
               session.waiting = false;
               if (session.closed) {
                  session.startRecovery();
               }
            }
         }

         return kotlin.Unit.INSTANCE;
      }
      default: {
         DatedState datedState = (DatedState)value;
         PasswordRecoverySession session = owner.workflow;
         FunctionRef updateState = new FunctionRef(1, owner, PasswordRecoveryController2.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 2);
         // Marking the session running here is what lets a later readiness call reset it.
         // updateState runs only after the session is updated and published.
         session.running = true;
         session.recoveryState = updateState;
         session.waiting = false;
         // This is the same restart rule as in branch 6: startRecovery runs here only for a closed
         // session.
         if (session.closed) {
            session.startRecovery();
         }

         owner.updateState(datedState);
         return kotlin.Unit.INSTANCE;
      }
      }
   }
}
