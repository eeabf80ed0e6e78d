/*
 * A shared function object whose invoke passes any value to AppUtilsKt.parseWizard and returns
 * what it yields. The constructor hands arity, owner class, name, signature and flags to the
 * superclass.
 */
package app.callbacks3;


import app.util4.AppUtilsKt;
import request.Callback;

public final class WorkflowWizardFunction extends Ya.i implements Callback {
   /**
    * The shared instance has arity 1, matching the single argument that invoke takes.
    */
   public static final WorkflowWizardFunction WIZARD_FUNCTION = new WorkflowWizardFunction(1, AppUtilsKt.class, "IDPointWorkflowsWithWizard", "IDPointWorkflowsWithWizard(Ljava/lang/Object;)Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;", 1);

   @Override
   public final Object invoke(Object value) {
      Object wizard = AppUtilsKt.parseWizard(value);
      return wizard;
   }

   public WorkflowWizardFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
