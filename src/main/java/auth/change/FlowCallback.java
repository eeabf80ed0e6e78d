/*
 * Turns events from the password-change parts into PasswordChangeFlow state, with the kind of
 * event chosen by mode. Modes 0 and 1, which PasswordChangeFlow attaches to its EnvironmentChecker
 * and PasswordCandidateFlow, copy an incoming FileRow into the owner's state and pass it to the
 * screen observer. Mode 2 receives the candidate outcome: Ready starts key re-encryption through
 * the verifier, and NoCandidate finishes the flow. Any other mode takes a Boolean that either
 * finishes the flow or forwards true to the validator.
 */
package auth.change;

import A2.o_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.auth.flow.ContinuationTask;

import app.candidate.FileRow;
import candidate.Finished;
import app.candidate.ReencryptingKeys;

import app.presentation.bridge.ScreenActionHandler;

public final class FlowCallback implements Function1 {
    public final int mode;
    public final PasswordChangeFlow owner;

    public FlowCallback(PasswordChangeFlow passwordChangeFlow, int i) {
        this.mode = i;
        this.owner = passwordChangeFlow;
    }

    /**
     * Returns Unit in every branch that completes. When observer is null only the owner's state
     * changes.
     */
    @Override
    public final Object invoke(Object obj) {
        FileRow candidateFlowState;
        switch (this.mode) {
            case 0:
                candidateFlowState = (FileRow) obj;
                PasswordChangeFlow passwordChangeFlow = this.owner;
                passwordChangeFlow.state = candidateFlowState;
                ScreenActionHandler screenActionHandler = passwordChangeFlow.observer;
                if (screenActionHandler != null) {
                    screenActionHandler.h(candidateFlowState);
                }
                return Unit.INSTANCE;
            case 1:
                candidateFlowState = (FileRow) obj;
                PasswordChangeFlow passwordChangeFlow2 = this.owner;
                passwordChangeFlow2.state = candidateFlowState;
                ScreenActionHandler screenActionHandler2 = passwordChangeFlow2.observer;
                if (screenActionHandler2 != null) {
                    screenActionHandler2.h(candidateFlowState);
                }
                return Unit.INSTANCE;
            case 2:
                AuthFlow authFlow = (AuthFlow) obj;
                boolean z = authFlow instanceof Ready;
                PasswordChangeFlow passwordChangeFlow3 = this.owner;
                if (z) {
                    String candidate = ((Ready) authFlow).candidate;
                    // The observer is shown ReencryptingKeys before requestSecretKeys is called,
                    // so the screen reflects the new step before any key work begins.
                    passwordChangeFlow3.state = ReencryptingKeys.INSTANCE;
                    ScreenActionHandler screenActionHandler3 = passwordChangeFlow3.observer;
                    if (screenActionHandler3 != null) {
                        screenActionHandler3.h(ReencryptingKeys.INSTANCE);
                    }
                    // ContinuationTask kind 3 holds the flow and the candidate so the change can
                    // go on once secret keys arrive.
                    passwordChangeFlow3.verifier.requestSecretKeys(candidate, new ContinuationTask(passwordChangeFlow3, candidate, 3));
                } else if (authFlow.equals(NoCandidate.INSTANCE)) {
                    // finished is set before Finished is published, so an observer reacting to it
                    // already sees the flag.
                    passwordChangeFlow3.finished = true;
                    candidateFlowState = Finished.INSTANCE;
                    passwordChangeFlow3.state = candidateFlowState;
                    ScreenActionHandler screenActionHandler4 = passwordChangeFlow3.observer;
                    if (screenActionHandler4 != null) {
                        screenActionHandler4.h(candidateFlowState);
                    }
                } else {
                    // Any AuthFlow other than Ready or NoCandidate is rejected with o_2.
                    throw new o_2();
                }
                return Unit.INSTANCE;
            default:
                // Unboxing a null argument here throws NullPointerException.
                boolean booleanValue = (Boolean) obj;
                PasswordChangeFlow passwordChangeFlow4 = this.owner;
                // false ends the flow as Finished; true is passed on to the validator step
                // instead.
                if (!booleanValue) {
                    passwordChangeFlow4.finished = true;
                    candidateFlowState = Finished.INSTANCE;
                    passwordChangeFlow4.state = candidateFlowState;
                    ScreenActionHandler screenActionHandler5 = passwordChangeFlow4.observer;
                    if (screenActionHandler5 != null) {
                        screenActionHandler5.h(candidateFlowState);
                    }
                } else {
                    passwordChangeFlow4.validator.h(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
