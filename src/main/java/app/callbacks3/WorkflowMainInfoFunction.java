/*
 * Exposes CommonUtils.parseCertificateRequest as a one-argument Callback. The single shared
 * INSTANCE lets callers reuse one object.
 */
package app.callbacks3;

import app.util4.CommonUtils;
import request.Callback;

public final class WorkflowMainInfoFunction extends Ya.i implements Callback {
    /**
     * The values go to Ya.i unchanged: arity 1, owner CommonUtils, and a name and signature string
     * that invoke never reads.
     */
    public static final WorkflowMainInfoFunction INSTANCE = new WorkflowMainInfoFunction(1, CommonUtils.class, "IDPointWorkflowMainInfo", "IDPointWorkflowMainInfo(Ljava/lang/Object;)Lidpoint/domain/idpoint/IDPointWorkflowMainInfo;", 1);

    @Override // request.Callback
    public final Object invoke(Object obj) {
        return CommonUtils.parseCertificateRequest(obj);
    }

    public WorkflowMainInfoFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
