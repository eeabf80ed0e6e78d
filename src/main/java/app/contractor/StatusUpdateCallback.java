/*
 * Wraps ContractorStatusModel.updateStatus as a one-argument function that contractorFlow can call
 * with each new status.
 */
package app.contractor;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.model2.EdoContractorDatedStatus;

public final class StatusUpdateCallback extends Ya.a_2 implements Function1<Object, Object> {
    public StatusUpdateCallback(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object arg) {
        EdoContractorDatedStatus p0 = (EdoContractorDatedStatus)arg;
        // A null status is rejected here. A valid one is stored with notifyListener set to true.
        Intrinsics.checkNotNullParameter(p0, "p0");

        ((ContractorStatusModel)j).updateStatus(p0, true);
        return Unit.INSTANCE;
    }
}
