/*
 * Exposes AppUtilsKt.parseWizard as a one-argument Callback. The single shared INSTANCE lets
 * callers reuse one object instead of building new ones.
 */
package app.callbacks3;

import app.util4.AppUtilsKt;
import request.Callback;

public final class WorkflowsWithWizardFunction extends Ya.i implements Callback {
    /**
     * The values go to Ya.i unchanged: arity 1, owner AppUtilsKt, and a name and signature string
     * that invoke never reads.
     */
    public static final WorkflowsWithWizardFunction INSTANCE = new WorkflowsWithWizardFunction(1, AppUtilsKt.class, "IDPointWorkflowsWithWizard", "IDPointWorkflowsWithWizard(Ljava/lang/Object;)Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;", 1);

    @Override // request.Callback
    public final Object invoke(Object obj) {
        return AppUtilsKt.parseWizard(obj);
    }

    public WorkflowsWithWizardFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
