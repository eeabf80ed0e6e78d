/*
 * Adapts subprocess callbacks into actions on an owning IssuingWorkflow, with kind picking the
 * behaviour. Most kinds wrap the payload in an AuthState and publish it, while kind 1 hands the
 * loaded chain to the workflow's request adapter. Kind 7 handles the full workflow info from
 * retryTask, and kind 8 and the default, used as kind 9 by the polling timer, feed a DatedState
 * into handleStateChange. Every kind except 6 rejects a null payload through
 * Intrinsics.checkNotNullParameter before using it.
 */
package app.issuing;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.callback2.ActionAdapter;

import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;

import app.document2.AuthenticationData;

import app.util5.MapValueExtractorsKt;

import authstate.AuthState;
import authstate.Authentication;
import authstate.CertificateSigning;
import authstate.Finished;
import authstate.Issuing;
import authstate.IssuingRequest;
import authstate.IssuingSubstep;

import signing.SigningSubstep;

import android.app.DatedState;
import android.app.WorkflowFullInfo;
import android.app.WorkflowType;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import Ia.j_2;

import request.Callback;

public final class WorkflowCallback implements Callback {

    public final int kind;
    public final IssuingWorkflow owner;

    public WorkflowCallback(IssuingWorkflow issuingWorkflow, int kind) {
        this.kind = kind;
        this.owner = issuingWorkflow;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                AuthenticationData authenticationData = (AuthenticationData) obj;
                Intrinsics.checkNotNullParameter(authenticationData, "it");
                // Kind 0 is workflowRunner's listener.
                Authentication authentication = new Authentication(authenticationData);
                IssuingWorkflow issuingWorkflow = this.owner;
                issuingWorkflow.publishState(authentication);
                return Unit.INSTANCE;
            }
            case 1: {
                WorkflowsWithWizard chain = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(chain, "it");
                IssuingWorkflow issuingWorkflow2 = this.owner;
                // Kind 7 attaches this kind only when request is non-null.
                ActionAdapter clickHandler = issuingWorkflow2.request;
                clickHandler.invoke(chain);
                return Unit.INSTANCE;
            }
            case 2: {
                AuthState authState = (AuthState) obj;
                // Kind 2 is issuingFlow's listener, which sends Idle when issuingFlow starts
                // loading info.
                Intrinsics.checkNotNullParameter(authState, "it");
                IssuingWorkflow issuingWorkflow3 = this.owner;
                issuingWorkflow3.publishState(authState);
                return Unit.INSTANCE;
            }
            case 3: {
                // Kind 3 is the tracker's handler and kind 4 is the statusPoller's session, and
                // both publish the substep as IssuingRequest.
                IssuingSubstep issuingSubstepInfo = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(issuingSubstepInfo, "it");
                IssuingRequest issuingRequest = new IssuingRequest(issuingSubstepInfo);
                IssuingWorkflow issuingWorkflow4 = this.owner;
                issuingWorkflow4.publishState(issuingRequest);
                return Unit.INSTANCE;
            }
            case 4: {
                IssuingSubstep issuingSubstepInfo2 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(issuingSubstepInfo2, "it");
                IssuingRequest issuingRequest2 = new IssuingRequest(issuingSubstepInfo2);
                IssuingWorkflow issuingWorkflow5 = this.owner;
                issuingWorkflow5.publishState(issuingRequest2);
                return Unit.INSTANCE;
            }
            case 5: {
                SigningSubstep signingSubstep = (SigningSubstep) obj;
                Intrinsics.checkNotNullParameter(signingSubstep, "it");
                // Kind 5 is requestSender's result listener.
                CertificateSigning certificateSigning = new CertificateSigning(signingSubstep);
                IssuingWorkflow issuingWorkflow6 = this.owner;
                issuingWorkflow6.publishState(certificateSigning);
                return Unit.INSTANCE;
            }
            case 6: {
                // Unboxing a null Boolean here throws NullPointerException.
                boolean bool = (Boolean) obj;
                Issuing issuing = new Issuing(bool);
                IssuingWorkflow issuingWorkflow7 = this.owner;
                issuingWorkflow7.publishState(issuing);
                return Unit.INSTANCE;
            }
            case 7: {
                j_2 pair = (j_2) obj;
                Intrinsics.checkNotNullParameter(pair, "<destruct>");
                WorkflowWithFullInfo fullInfo = (WorkflowWithFullInfo) pair.j;
                WorkflowFullInfo info = fullInfo.fullInfo;
                // The reissuing flag is refreshed on every full-info delivery and later decides,
                // in state 17 of handleStateChange, whether statusPoller or tracker fetches.
                boolean z = info.type == WorkflowType.CERTIFICATE_REISSUING;

                IssuingWorkflow issuingWorkflow8 = this.owner;
                issuingWorkflow8.reissuing = z;

                // This DatedState, built from the state and the update time, is what
                // handleStateChange and lastState work with.
                DatedState datedState = new DatedState(info.state, info.updateTime);

                // Unfinished workflows keep being polled; finished ones are resolved right away.
                if (!MapValueExtractorsKt.isTerminalState(info.state)) {
                    CertificateRequestProcess idleManager = issuingWorkflow8.timer;
                    boolean started = idleManager.started;
                    WorkflowCallback owner = new WorkflowCallback(issuingWorkflow8, 9);
                    // The timer is started with a kind 9 callback, which reaches the default
                    // branch and passes each reported DatedState to handleStateChange.
                    idleManager.start(owner);
                    issuingWorkflow8.handleStateChange(datedState);
                } else {
                    // Storing lastState without calling handleStateChange means no subprocess is
                    // reset or started, and a later equal state reaching handleStateChange is
                    // skipped.
                    issuingWorkflow8.lastState = datedState;
                    ActionAdapter clickHandler = issuingWorkflow8.request;
                    if (clickHandler == null) {
                        // This is Finished(false), unlike the Finished(true) the constructor
                        // publishes for a terminal initial state.
                        Finished finished = new Finished(false);
                        issuingWorkflow8.publishState(finished);
                    } else {
                        WorkflowCallback owner2 = new WorkflowCallback(issuingWorkflow8, 1);
                        ChainLoader chainLoader = issuingWorkflow8.pollTask;
                        // The kind 1 callback delivers the loaded chain to request.
                        chainLoader.attachListener(owner2);
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                DatedState datedState2 = (DatedState) obj;
                Intrinsics.checkNotNullParameter(datedState2, "it");
                IssuingWorkflow issuingWorkflow9 = this.owner;
                // Kind 8 comes from workflowRunner in state 12 of handleStateChange and re-enters
                // handleStateChange with the reported state.
                issuingWorkflow9.handleStateChange(datedState2);
                return Unit.INSTANCE;
            }
            default: {
                DatedState datedState3 = (DatedState) obj;
                Intrinsics.checkNotNullParameter(datedState3, "it");
                IssuingWorkflow issuingWorkflow10 = this.owner;
                issuingWorkflow10.handleStateChange(datedState3);
                return Unit.INSTANCE;
            }
        }
    }
}
