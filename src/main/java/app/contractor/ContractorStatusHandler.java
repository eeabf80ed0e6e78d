/*
 * Reacts to contractor data for a ContractorStatusModel, and kind chooses the branch. Kind 0 is
 * installed by observeStatus. It takes a contractor with full info, stores its dated status and
 * notifies the listener. While that status is unresolved, it also starts contractorFlow with a
 * StatusUpdateCallback, so later statuses reach updateStatus until a resolved one cancels the
 * flow. Any other kind takes a status that may be null, stores it without notifying, and then
 * always reports availability to the listener.
 */
package app.contractor;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorStatus;

import app.onboarding.StickerKt;

import app.contractor2.RunContractorJob;

import app.velrilor.CallbackDispatcher;

public final class ContractorStatusHandler implements Function1 {
    public final int kind;
    public final ContractorStatusModel owner;

    public ContractorStatusHandler(ContractorStatusModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                EdoContractorWithFullInfo contractor = (EdoContractorWithFullInfo)arg;
                Intrinsics.checkNotNullParameter(contractor, "<destruct>");

                EdoContractorDatedStatus status = contractor.fullInfo.datedStatus;
                // Passing true lets updateStatus notify the listener, which it does only when the
                // status differs from the current one.
                this.owner.updateStatus(status, true);
                EdoContractorStatus statusType = status.status;
                // For a resolved status contractorFlow is not restarted, because updateStatus has
                // just cancelled it.
                if (!StickerKt.isResolved(statusType)) {
                    RunContractorJob jobState = this.owner.contractorFlow;
                    boolean started = jobState.started;
                    StatusUpdateCallback callback = new StatusUpdateCallback(1, this.owner, ContractorStatusModel.class, "updateStatus", "updateStatus(Lidpoint/domain/edo/EdoContractorDatedStatus;Z)V", 0);
                    jobState.started = true;
                    jobState.requestState = callback;
                    jobState.active = false;
                    if (jobState.completed) {
                        jobState.startRequest();
                    }
                }

                return Unit.INSTANCE;
            default:
                EdoContractorDatedStatus datedStatus = (EdoContractorDatedStatus)arg;
                ContractorStatusModel owner2 = this.owner;
                // A null status leaves currentStatus unchanged, but the listener below still
                // receives the availability.
                if (datedStatus != null) {
                    owner2.updateStatus(datedStatus, false);
                }
                CallbackDispatcher listener = owner2.listener;
                if (listener != null) {
                    listener.h(owner2.getAvailability());
                }
                return Unit.INSTANCE;
        }
    }
}
