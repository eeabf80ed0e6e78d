/*
 * Wraps a PasswordRecoveryController2 and exposes it as a RegistrationIdentificationState whose
 * stage is always PASSWORD_RECOVERY. The constructor builds the controller once from the injected
 * factories and gateway. Only close reaches the controller, and cancel and reset leave it
 * untouched, so releasing the controller's resources depends on close being called.
 */
package app.recovery2;

import app.auth.flow.PasswordRecoveryController2;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.document2.RegistrationIdentificationState;
import app.document2.FlowType;
import app.session5.StepHandler;

public final class PasswordRecoveryFlow implements RegistrationIdentificationState {
   /**
    * Built once in the constructor and never replaced, so every call on this state acts on the
    * same controller.
    */
   public final PasswordRecoveryController2 flow;

   public PasswordRecoveryFlow(
      ThunkFactoryC action0,
      ArgFactory support1,
      ArgFactory support2,
      ArgFactory support3,
      ArgFactory support4,
      ArgFactory support5,
      ThunkFactoryC action1,
      ThunkFactoryC action2,
      ThunkFactoryC action3,
      ThunkFactoryB mult1,
      ThunkFactoryB mult2,
      ThunkFactoryB mult3,
      ThunkFactoryC action4,
      ThunkFactoryC action5,
      ThunkFactoryC action6,
      ThunkFactoryC action7,
      ThunkFactoryC action8,
      ThunkFactoryC action9,
      ThunkFactoryC action10,
      ThunkFactoryC action11,
      ThunkFactoryC action12,
      ThunkFactoryC action13,
      ThunkFactoryC action14,
      ThunkFactoryC action15,
      ArgFactory support6,
      ArgFactory support7,
      ThunkFactoryC action17,
      StepHandler gateway
   ) {
      // Arguments pass through in the order they arrive. Most share the types ThunkFactoryC or
      // ArgFactory, so the compiler would not catch two of them being swapped.
      this.flow = new PasswordRecoveryController2(
         action0,
         support1,
         support2,
         support3,
         support4,
         support5,
         action1,
         action2,
         action3,
         mult1,
         mult2,
         mult3,
         action4,
         action5,
         action6,
         action7,
         action8,
         action9,
         action10,
         action11,
         action12,
         action13,
         action14,
         action15,
         support6,
         support7,
         action17,
         gateway
      );
   }

   /**
    * Cancelling leaves the controller running; only close shuts it down.
    */
   @Override
   public final void cancel() {
   }

   @Override
   public final void close() throws Exception {
      // Any exception from the controller's close propagates to the caller unchanged.
      this.flow.close();
   }

   @Override
   public final FlowType getStage() {
      // The stage is a constant and does not depend on the controller's progress.
      return FlowType.PASSWORD_RECOVERY;
   }

   @Override
   public final void reset() {
   }
}
