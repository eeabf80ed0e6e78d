/*
 * One callback type serving two results, with the constructor used deciding mode, target and
 * payload. Mode 1 takes an IdpointState for an AuthSession and a certificate: an active or
 * inactive state stores the identification data and either reports a needed password change or
 * starts an environment fetch, while a non-active state records whether recovery is offered and
 * emits an event. Mode 0 takes the Result of CertificateRequestProcess's GET, passes a successful
 * state to the storage manager unless the flag is set, and always schedules a ResultDispatcher on
 * the run manager.
 */
package app.chain;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.auth.ResultDispatcher;

import app.auth.flow.ContinuationTask;

import app.callback.NoWhenBranchException;

import app.coroutine.ResultHolder;

import app.data.Result;

import app.request3.DiagnosticReporter;

import app.support.SupportHelpers;

import app.util5.AppUtils2;
import app.util5.TaskUtils;

import auth.flow3.RecoveryHandler;
import auth.flow3.AuthSession;
import auth.flow3.AuthStatus;
import auth.flow3.FlowHandler;
import auth.flow3.FlowStep;

import idpoint.state.IdpointState;
import idpoint.state.NonActiveState;
import idpoint.state.ActiveState;
import idpoint.state.InactiveState;

import android.app.Certificate2;
import android.app.WorkflowStateInfo;

import recovery.state.RecoveryInProgress;
import recovery.state.TLSCertificateNonActive;

import request.Callback;

public final class ProcessResultHandler implements Callback {
    // 0: workflow state response, 1: identification result
    public final int mode;
    /**
     * AuthSession in mode 1, CertificateRequestProcess in mode 0; the casts in invoke depend on
     * this pairing.
     */
    public final AutoCloseable target;
    /**
     * Certificate2 in mode 1, the ResultHolder carrying the request handle in mode 0.
     */
    public final Object payload;
    /**
     * In mode 1 it selects the password-change outcome; in mode 0 it is the snapshot of
     * restartRequested and suppresses the storage step.
     */
    public final boolean needsPasswordChange;

    public ProcessResultHandler(AuthSession fromSession, Certificate2 certificate2, boolean passwordChangeRequired) {
        mode = 1;
        target = fromSession;
        payload = certificate2;
        needsPasswordChange = passwordChangeRequired;
    }

    public ProcessResultHandler(boolean passwordInsufficient, CertificateRequestProcess steps, ResultHolder ref) {
        mode = 0;
        needsPasswordChange = passwordInsufficient;
        target = steps;
        payload = ref;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the constructors set mode, to 0 or 1, so the default branch serves mode 0.
        switch (mode) {
            case 1: {
                IdpointState state = (IdpointState) obj;
                Intrinsics.checkNotNullParameter(state, "result");
                AuthSession authSession = (AuthSession) target;
                FlowStep step = authSession.step;
                boolean z = state.equals(ActiveState.INSTANCE);
                DiagnosticReporter diagnosticReporter = authSession.reporter;
                // ActiveState and InactiveState are handled alike; any other state must be NonActiveState, or
                // the call throws.
                if (z || state.equals(InactiveState.INSTANCE)) {
                    diagnosticReporter.logInfo("Идентификация: tls-сертификат активен, токен открыт, установлена идентификация приложения");
                    Certificate2 certificate2 = (Certificate2) payload;
                    // The certificate goes to the environment store and the current token is
                    // copied from the key store into the secret store before either outcome below.
                    authSession.envStore.setIdentificationCertificate(certificate2);
                    String load = authSession.keyStore.getEdoAuthToken();
                    authSession.secretStore.setEdoIdentification(load);
                    boolean z2 = needsPasswordChange;
                    if (z2) {
                        // onResult is captured before reset(), so the handler in hand at this
                        // point is the one invoked whatever reset changes.
                        FlowHandler flowHandler = authSession.onResult;
                        authSession.reset();
                        if (flowHandler != null) {
                            flowHandler.invoke(AuthStatus.NEEDS_CHANGE_PASSWORD);
                        }
                    } else {
                        diagnosticReporter.logInfo("Идентификация: запрос информации о состоянии сервера");
                        authSession.tokenJob.getClass();
                        // The fetch job is launched first, then the step is updated and only then
                        // are listeners told recovery is in progress.
                        authSession.tokenJob.launch(new RecoveryHandler(authSession, 3));
                        authSession.step = FlowStep.FETCH_ENVIRONMENT_INFO;
                        FlowHandler callback = authSession.onEvent;
                        if (callback != null) {
                            callback.invoke(RecoveryInProgress.INSTANCE);
                        }
                    }
                } else {
                    if (!(state instanceof NonActiveState)) {
                        throw new NoWhenBranchException();
                    }
                    diagnosticReporter.logInfo("Идентификация: tls-сертификат не активен");
                    boolean identificationRecoveryAvailable = ((NonActiveState) state).identificationRecoveryAvailable;
                    // certificateRecoveryAvailable keeps whether recovery is offered, so it can be read later without
                    // the event.
                    authSession.certificateRecoveryAvailable = identificationRecoveryAvailable;
                    authSession.step = FlowStep.TLSCERTIFICATE_NON_ACTIVE;
                    FlowHandler callback2 = authSession.onEvent;
                    if (callback2 != null) {
                        callback2.invoke(new TLSCertificateNonActive(identificationRecoveryAvailable));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                // A failed Result yields null here, which skips the storage step; the dispatcher
                // below still receives the original result.
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                CertificateRequestProcess steps = (CertificateRequestProcess) target;
                if (state != null && !needsPasswordChange) {
                    // Runs only for a successful state when the password-change flag is false.
                    steps.storageManager.awaitResult(new ContinuationTask(steps, state, 8));
                }
                // Always scheduled, with the holder, the process, the possibly null state and the
                // raw result.
                TaskUtils.launch(steps.runManager, new ResultDispatcher((ResultHolder) payload, steps, state, result, 6), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
