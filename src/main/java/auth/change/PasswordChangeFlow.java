/*
 * Coordinates a password change. It builds an app.auth6.AuthFlow, an EnvironmentChecker in its
 * mode-0 configuration, a PasswordCandidateFlow and a ChildCertRegistration from one list of
 * factories, and starts candidate preparation during construction. Its FileRow state starts at
 * Pending and is updated by FlowCallback instances, which also notify the screen observer. When a
 * candidate is ready, FlowCallback mode 2 re-encrypts keys through the verifier; a missing
 * candidate or a false confirmation sets finished. close releases the four parts in a fixed order.
 */
package auth.change;

import Ya.t_2;

import app.candidate.FileRow;
import candidate.Pending;

import app.cache2.ResourceGuardA;

import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ThunkFactoryC;

import app.presentation.bridge.ScreenActionHandler;

import app.util5.TaskUtils;

import registration.ChildCertRegistration;

import requests.RequestBlock;

import app.session5.StepHandler;

public final class PasswordChangeFlow implements AutoCloseable {
    public final PasswordCandidateFlow candidateFlow;
    public boolean finished;
    public final EnvironmentChecker changeFlow;
    public ScreenActionHandler observer;
    public final app.auth6.AuthFlow settings;
    public FileRow state;
    public final StepHandler validator;
    public final ChildCertRegistration verifier;

    /**
     * Several factories feed more than one part. For example, hardwareIdExecutor goes to settings,
     * to changeFlow as its credential storage, and to verifier.
     */
    public PasswordChangeFlow(ThunkFactoryC changeFlowCredentials, ThunkFactoryC store, ThunkFactoryC hardwareIdExecutor, ThunkFactoryC systemHashExecutor, ThunkFactoryC vmDevice, ReflectiveFactory0 primaryRequest, ReflectiveFactory0 secondaryRequest, ReflectiveFactory0 sessionStarted, ReflectiveFactory0 sessionStopped, ThunkFactoryC storage, ThunkFactoryC certCache, ThunkFactoryC certSaver, ThunkFactoryC vmDevice2, ThunkFactoryC vmDevice3, ThunkFactoryC integrityChecker, ThunkFactoryC certRequest, ThunkFactoryC systemHashCalculator, ArgFactory uuidProvider, ArgFactory biometricHandler, StepHandler timestampProvider) {
        this.validator = timestampProvider;
        this.settings = new app.auth6.AuthFlow(changeFlowCredentials, store, hardwareIdExecutor, sessionStarted, sessionStopped, storage, vmDevice2, vmDevice3, integrityChecker, certRequest);
        this.changeFlow = new EnvironmentChecker(hardwareIdExecutor, systemHashExecutor, storage, certCache, certSaver, vmDevice2, vmDevice3);
        this.candidateFlow = new PasswordCandidateFlow(vmDevice, primaryRequest, secondaryRequest, certCache, certSaver, vmDevice2);
        this.verifier = new ChildCertRegistration(false, hardwareIdExecutor, vmDevice2, systemHashCalculator, uuidProvider, biometricHandler);
        this.state = Pending.INSTANCE;
        this.changeFlow.callback = new FlowCallback(this, 0);
        this.candidateFlow.onResult = new FlowCallback(this, 1);
        // Called last, after the listeners are attached, so the Pending event from initiateChange
        // reaches FlowCallback mode 1.
        initiateChange();
    }

    @Override
    public final void close() throws Exception {
        // Closes settings, the checker, the candidate flow and the verifier, in that order.
        this.settings.close();
        this.changeFlow.close();
        this.candidateFlow.close();
        this.verifier.close();
    }

    // Starts preparing a new password candidate unless the candidate flow is already busy.
    public final void initiateChange() {
        FlowCallback callback = new FlowCallback(this, 2);
        PasswordCandidateFlow flow = this.candidateFlow;
        // A non-null state means a preparation or a remember step is under way, so a repeat call
        // does nothing and its new callback is discarded.
        if (flow.state == null) {
            flow.pendingCallback = callback;
            flow.vmDevice.logInfo("Изменение пароля: подготовка нового пароля-кандидата (сброшена идентификации приложения)");
            // The EDO identification and its certificate are cleared before the read starts.
            flow.storage.setEdoIdentification(null);
            flow.certCache.setIdentificationCertificate(null);
            ResourceGuardA processor = flow.passwordProcessor;
            ResultHandler resultHandler = new ResultHandler(flow, 1);
            t_2 jobRef = new t_2();
            // RequestBlock kind 15 runs on the processor's run manager with jobRef and
            // ResultHandler mode 1, which reads its result as a PasswordResult.
            RequestBlock block = new RequestBlock(processor, jobRef, resultHandler, 15);
            AutoCloseable job = TaskUtils.launch(processor.runManager, block, 1);
            jobRef.j = job;
            processor.resource = job;
            // READ stays until ResultHandler resets state to null or sets NEEDS_CHANGE.
            flow.state = CandidateState.READ;
            FlowCallback listener = flow.onResult;
            if (listener != null) {
                listener.invoke(Pending.INSTANCE);
            }
        }
    }
}
