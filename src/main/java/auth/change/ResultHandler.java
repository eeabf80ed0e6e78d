/*
 * Receives results on behalf of PasswordCandidateFlow. Mode 0 wraps a token request state in
 * StateCandidate and passes it to onResult. Any other mode reads a PasswordResult and settles the
 * pending candidate request with NoCandidate, Ready or a NEEDS_CHANGE state.
 */
package auth.change;

import kotlin.Unit;

import candidate.NeedsChange;
import app.candidate.StateCandidate;

import app.document2.TokenRequestState;

import password.CandidateSuccess;
import password.PasswordResult;

public final class ResultHandler implements request.Callback {
    public final int mode;
    public final PasswordCandidateFlow owner;

    public ResultHandler(PasswordCandidateFlow passwordCandidateFlow, int i) {
        this.mode = i;
        this.owner = passwordCandidateFlow;
    }

    @Override
    public final Object invoke(Object obj) {
        // Delegates to h, so both entry points behave the same.
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        switch (this.mode) {
            case 0:
                TokenRequestState tokenRequestState = (TokenRequestState) obj;
                FlowCallback flowCallback = this.owner.onResult;
                if (flowCallback != null) {
                    flowCallback.invoke(new StateCandidate(tokenRequestState));
                }
                return Unit.INSTANCE;
            default:
                PasswordResult passwordResult = (PasswordResult) obj;
                PasswordCandidateFlow passwordCandidateFlow = this.owner;
                CandidateState candidateState = passwordCandidateFlow.state;
                // A result that is not a success resets state to idle and answers the pending
                // callback with NoCandidate.
                if (!(passwordResult instanceof CandidateSuccess)) {
                    passwordCandidateFlow.state = null;
                    FlowCallback callback = passwordCandidateFlow.pendingCallback;
                    // pendingCallback is cleared before it is invoked, so a callback that starts a
                    // new preparation does not have its fresh callback wiped afterwards.
                    passwordCandidateFlow.pendingCallback = null;
                    if (callback != null) {
                        callback.invoke(NoCandidate.INSTANCE);
                    }
                } else {
                    String str = ((CandidateSuccess) passwordResult).candidate;
                    // A success without a candidate moves to NEEDS_CHANGE and keeps both
                    // pendingCallback and a non-null state, so initiateChange stays blocked.
                    if (str == null) {
                        passwordCandidateFlow.state = CandidateState.NEEDS_CHANGE;
                        FlowCallback flowCallback2 = passwordCandidateFlow.onResult;
                        if (flowCallback2 != null) {
                            flowCallback2.invoke(NeedsChange.INSTANCE);
                        }
                        return Unit.INSTANCE;
                    }
                    // A success with a candidate returns to idle and hands the string to the
                    // pending callback as Ready.
                    passwordCandidateFlow.state = null;
                    FlowCallback callback2 = passwordCandidateFlow.pendingCallback;
                    passwordCandidateFlow.pendingCallback = null;
                    if (callback2 != null) {
                        callback2.invoke(new Ready(str));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
