/*
 * Tracks one contractor's dated status and turns it into an AvailabilityState for an optional
 * listener. The constructor seeds currentStatus from the repository's cached entity, keeping it
 * only when resolved, and then starts statusFlow with a kind 0 ContractorStatusHandler. Status
 * changes go through updateStatus, which cancels contractorFlow once a resolved status arrives and
 * can notify the listener. notifyChanged cancels both flows and subscribes again. close shuts down
 * the flows, the request and the repository.
 */
package app.contractor;

import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.Contractor;

import app.contractor2.ProcessContractorJob;
import app.contractor2.PersistedContractorJob;
import app.contractor2.RunContractorJob;

import app.callbacks2.ContextFunction;

import app.callback2.EntityObserver;

import entity.ContractorEntity;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorStatus;

import app.onboarding.StickerKt;

import app.state3.AvailabilityState;

import app.velrilor.CallbackDispatcher;

import kotlin.jvm.internal.Intrinsics;

public final class ContractorStatusModel implements SessionResource {
    public final String contractorId;
    /**
     * A null value means no status is known yet, which getAvailability reports as LOADING.
     */
    public EdoContractorDatedStatus currentStatus;

    public final EntityObserver repository;
    public final RunContractorJob contractorFlow;
    public final ProcessContractorJob statusFlow;
    public final PersistedContractorJob requestState;
    /**
     * Set from outside. While it is null, status changes are stored but reported to no one.
     */
    public CallbackDispatcher listener;

    public ContractorStatusModel(String contractorId,
                                 kotlin.jvm.functions.Function1<? super String, ?> repositoryFactory,
                                 kotlin.jvm.functions.Function1<? super String, ?> statusFlowFactory,
                                 kotlin.jvm.functions.Function1<? super String, ?> requestStateFactory,
                                 kotlin.jvm.functions.Function1<? super String, ?> contractorFlowFactory) {
        this.contractorId = contractorId;

        final String contractorId2 = contractorId;
        this.statusFlow = (ProcessContractorJob)statusFlowFactory.invoke(contractorId2);
        this.requestState = (PersistedContractorJob)requestStateFactory.invoke(
                contractorId2);

        this.contractorFlow = (RunContractorJob)contractorFlowFactory.invoke(
                contractorId2);
        this.repository = new EntityObserver(contractorId2, repositoryFactory);
        ContractorEntity entry = this.repository.source.contractorQuery;
        EdoContractorDatedStatus cached = null;
        // A cached entry whose status is unresolved is dropped, so availability reads LOADING
        // until statusFlow delivers a fresh status.
        EdoContractorDatedStatus datedStatus = entry != null ? entry.datedStatus : null;
        if (datedStatus != null) {
            EdoContractorStatus status = datedStatus.status;
            if (StickerKt.isResolved(status)) {
                cached = datedStatus;
            }
        }

        this.currentStatus = cached;
        this.observeStatus();
    }

    @Override
    public final SessionState snapshot() {
        String contractorId = this.contractorId;
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");

        return new Contractor(contractorId);
    }

    @Override
    public final void notifyChanged() {
        // Both flows are cancelled before resubscribing. contractorFlow starts again only if the
        // kind 0 handler then receives an unresolved status.
        this.statusFlow.cancel();
        this.contractorFlow.cancel();
        this.observeStatus();
    }

    @Override
    public final void close() throws Exception {
        this.statusFlow.close();
        this.requestState.cancel();
        this.contractorFlow.close();
        this.repository.close();
    }

    public final void observeStatus() {
        ProcessContractorJob jobState = this.statusFlow;
        boolean started = jobState.started;
        ContractorStatusHandler callback = new ContractorStatusHandler(this, 0);
        jobState.started = true;
        jobState.requestState = callback;
        jobState.active = false;
        // The handler is always installed, but the request starts here only when the job's
        // completed flag is set.
        if (!jobState.completed) {
            return;
        }

        jobState.startRequest();
    }

    /**
     * For example, a null status gives LOADING, and any status other than UNRELATED gives
     * NOT_AVAILABLE. UNRELATED gives PROCESSING while requestState is active, and AVAILABLE
     * otherwise.
     */
    public final AvailabilityState getAvailability() {
        EdoContractorDatedStatus status = currentStatus;
        if (status == null) {
            return AvailabilityState.LOADING;
        }
        else if (status.status != EdoContractorStatus.UNRELATED) {
            return AvailabilityState.NOT_AVAILABLE;
        }
        else {
            return requestState.isActive()
                   ? AvailabilityState.PROCESSING
                   : AvailabilityState.AVAILABLE;
        }
    }

    public final void updateStatus(EdoContractorDatedStatus status, boolean notifyListener) {
        // areEqual accepts nulls. An equal status changes nothing and notifies no one, so a
        // repeated delivery of the same status is ignored.
        if (!Intrinsics.areEqual(this.currentStatus, status)) {
            this.currentStatus = status;
            // A resolved status stops contractorFlow, which kind 0 handlers start only for
            // unresolved statuses.
            if (StickerKt.isResolved(status.status)) {
                this.contractorFlow.cancel();
            }

            if (notifyListener) {
                CallbackDispatcher dispatcher = this.listener;
                if (dispatcher != null) {
                    dispatcher.h(this.getAvailability());
                }
            }
        }
    }
}
