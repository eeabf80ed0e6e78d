/*
 * Routes one incoming value to a branch chosen by tag, working on the three values captured at
 * construction; invoke and run forward to h. Most tags take a Result, cast second to a task
 * object, may register a continuation on its storageManager when the result holds a workflow
 * state, and launch a ResultDispatcher or TaskRunnable on its runManager. Tags 20 and 22 update
 * views, and tag 21 acts on a certificate verification outcome. Tags 24 to 26 drive a passport
 * session, and their failures and the socket's response end it through the manager's
 * cancelSession.
 */
package app.chain;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.AuthCallbacks;
import app.auth.ResultDispatcher;
import app.auth.TaskRunnable;
import app.auth.flow.CertRequestFlow;
import app.auth.flow.ContinuationTask;
import app.auth6.AuthCallbackRunner;
import app.auth6.AuthResultHandler;
import app.callbacks.DecryptionStepHandler;
import app.caption.ActionTask;
import app.cert.CancelableHolder;
import app.certificate.SecretKeyStorage;
import app.certificate3.CertificateSession;
import app.common.Empty;
import app.contextmenu.NumpadField;
import app.data.SensorSource;
import app.data.Failure;
import app.data.FileHandle;
import app.data.Result;
import app.data.Success;
import app.app.detect.GenericReaderError;
import app.app.detect.PassportError;
import app.app.detect.TagLost;
import app.detect.AccessDeniedError;
import app.detect.ConnectingEvent;
import app.detect.ConnectionFailure;
import app.detect.ConnectionLostError;
import app.detect.DetectResult;
import app.detect.DetectingEvent;
import app.detect.DeviceNotFoundError;
import app.detect.MrzFailure;
import app.detect.NoCardError;
import app.detect.ProtocolViolationError;
import app.detect.ReaderBusyError;
import app.detect.ReaderClosed;
import app.detect.ReaderError;
import app.detect.ReaderEvent;
import app.detect.ReadyForCommand;
import app.detect.TimeoutError;
import app.detect.UnrecognizedError;
import app.detect.state.Aborted;
import app.detect.state.AuthenticationFailed;
import app.detect.state.CheckFailure;
import app.detect.state.ConnectFailed;
import app.detect.state.ConnectionLost;
import app.detect.state.EmptyResponse;
import app.detect.state.Finished;
import app.detect.state.Interrupted;
import app.detect.state.ProtocolError;
import app.detect.state.ReaderStage;
import app.detect.state.Timeout;
import app.dispatch.CallbackDispatcher;
import app.drm.CertRequestTask;
import app.drm.ResourceHolder;
import app.drm.StorageResourceCloser;
import app.drm.StorageResourceHolder;
import app.drm.StorageResourceReleaser;
import app.file.upload.SessionTask;
import app.auth.outer.PageUtils;
import identification.AutoIdentificationTask;
import identification.EsiaCodeIdentificationTask;
import identification.EsiaStatusTask;
import identification.FullStatusTask;
import identification.PassportIdentificationTask;
import app.util5.PassportUtils;
import app.auth8.CardSession;
import app.download.DownloadHandle;
import app.auth8.SimpleSession;
import request.Action;
import app.issuing.IssuingResponseHandler;
import app.issuing.IssuingStep;
import app.certificate.request.FormField;
import app.certificate.request.CertificateRequestView;
import app.passport.session.CommandSender;
import app.passport.session.MessageForwarder;
import app.passport.session.PassportSessionManager;
import app.file.upload.SecureSocketSession;
import authorization.ui.ImageUtils;
import request.Callback;
import app.passport.session.PassportSession;
import app.selection.ReadyAnimationModel;
import app.registration.callback.RegistrationCallback;
import O8.ReadyAnimationState;
import O8.SupportState;
import app.request3.DiagnosticReporter;
import app.session5.FileCache;
import auth.flow.StepCallback;
import app.installer.MultiTypeHolder;
import app.support.SupportHelpers;
import scheduling.TaskScheduling;
import app.tls.certificate.CertificateFlow;
import app.tls.certificate.ReceiveStage;
import app.tls.certificate.SubprocessCallback;
import app.util5.AppUtils2;
import app.util5.TaskUtils;
import app.identification.EbsAgreementCall;
import app.identification.EsiaCall;
import app.identification.EbsVerifyCall;
import app.identification.EsiaGetCall;
import app.view.SurfaceHost;
import app.workflow.RequestTask;
import app.workflow2.DocumentUploader;
import app.workflow2.JobHandle;
import idpoint.impl_window.window.registration.RegistrationFragment;
import idpoint.workflow.CertificateHandler;
import android.app.Certificate2;
import android.app.WorkflowMainInfo;
import android.app.WorkflowStateInfo;
import calleno.BadPassportError;
import calleno.CanceledError;
import calleno.ConnectionFailedError;
import calleno.ConnectionState;
import calleno.InvalidAuthenticationError;
import calleno.CallenoConnection;
import calleno.CallenoError;
import calleno.CallenoFailedError;
import calleno.ResponseCallback;
import kotlin.jvm.functions.Function0;

/**
 * One-argument callback that picks its behaviour by {@code tag} and works
 * on the three values captured at construction.
 */
public final class ContinuationDispatcher implements request.Callback {

    /**
     * Selects the branch of h and never changes after construction. The typed constructors fix it
     * at 20 and 23, the four-argument constructor takes it from the caller, and any value outside
     * 0 to 28 falls to the default branch.
     */
    public final int tag;

    // Meaning of the captured values depends on the tag.
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;

    /**
     * Tag 20: first holds the caption of the ready page, second is the page's action, and third
     * is the fragment whose support state supplies the page's animation model.
     */
    public ContinuationDispatcher(t_2 firstCapture, Action secondCapture, RegistrationFragment thirdCapture) {
        this.tag = 20;
        this.firstCapture = firstCapture;
        this.secondCapture = secondCapture;
        this.thirdCapture = thirdCapture;
    }

    /**
     * Generic constructor for every other tag. The first parameter is stored as secondCapture and
     * the second as firstCapture, so new ContinuationDispatcher(connection, session, manager, 26)
     * yields first = session, second = connection and third = manager, which is exactly the layout
     * tag 26 reads back.
     */
    public ContinuationDispatcher(Object sessionStore, Object packager, Object outerCallback, int tag) {
        this.tag = tag;
        this.secondCapture = sessionStore;
        this.firstCapture = packager;
        this.thirdCapture = outerCallback;
    }

    /**
     * Tag 23 only. The parameter order differs from the field order: first is the t_2 value that
     * the posted TaskRunnable receives, second is the holder the file cache is looked up in, and
     * third is the cache host.
     */
    public ContinuationDispatcher(MultiTypeHolder secondCapture, MultiTypeHolder thirdCapture, t_2 firstCapture) {
        this.tag = 23;
        this.secondCapture = secondCapture;
        this.thirdCapture = thirdCapture;
        this.firstCapture = firstCapture;
    }

    /** The same as {@link #h}, under the name Kotlin and listener callers use. */
    public final Object invoke(Object arg) {
        return h(arg);
    }

    /** The same as {@link #h}, under the name the response mappers (app.cert.DispatchTask) use. */
    public final Object run(Object arg) {
        return h(arg);
    }

    /**
     * Runs the branch chosen by tag with arg. Every branch returns the same shared value read from
     * Unit.INSTANCE.
     */
    @Override
    public final Object h(Object arg) {
        // isSet is never reassigned, so in tag 20 hasValue reduces to value != null.
        boolean isSet = true;
        Unit unit = Unit.INSTANCE;
        // The captures are copied into locals once; since the fields are final, no branch can
        // change what a later call of h sees.
        Object third = this.thirdCapture;
        Object first = this.firstCapture;
        Object second = this.secondCapture;
        // Each tag fixes the types of arg and of the three captures. A dispatcher built with a
        // mismatched tag fails with ClassCastException at the first cast. In the result cases first
        // is the request box, a t_2 or a ResultHolder as the caller made it; the launched task reads
        // it with t_2.valueOf, so it is handed on as it is.
        switch (this.tag) {
            case 0: {
                Result result = (Result) arg;
                // Every result branch null-checks arg under the name result, so a null result
                // throws here before any task is touched or launched.
                Intrinsics.checkNotNullParameter(result, "result");
                // second must be a RequestScope; only its storageManager and runManager are used
                // by this branch.
                RequestScope requestScope = (RequestScope) second;
                // Unlike the other result tags, this one attaches the scope's listener to
                // storageManager unconditionally, whatever the result holds, and only then
                // launches the dispatcher.
                AppUtils2.attachListener(requestScope.storageManager, new CallbackDispatcher(3, requestScope));
                // The ResultDispatcher constructor is chosen by the static types of its arguments,
                // so whether result comes before or after the cast third differs between branches
                // and must stay matched to the overload meant for that third type.
                ResultDispatcher dispatcher = new ResultDispatcher(first, requestScope, result, (ActionTask) third, 2);
                TaskUtils.launch(requestScope.runManager, dispatcher, 3);
                return unit;
            }
            case 1: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // When getOrNull yields null no continuation is registered, but the
                // ResultDispatcher below still launches with the whole result, so the task
                // receives the result either way.
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                AutoIdentificationTask autoIdentificationTask = (AutoIdentificationTask) second;
                if (state != null) {
                    // The continuation is registered through awaitResult before the dispatcher is
                    // launched on runManager; tags 2, 5, 6, 10 and 16 keep the same order with
                    // their own ContinuationTask numbers.
                    autoIdentificationTask.storageManager.awaitResult(
                            new ContinuationTask(autoIdentificationTask, state, 11));
                }
                TaskUtils.launch(autoIdentificationTask.runManager, new ResultDispatcher(
                        first, autoIdentificationTask, (AuthResultHandler) third, result, 8
                ), 3);
                return unit;
            }
            case 2: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                EsiaCodeIdentificationTask esiaCodeIdentificationTask = (EsiaCodeIdentificationTask) second;
                if (state != null) {
                    esiaCodeIdentificationTask.storageManager.awaitResult(
                            new ContinuationTask(esiaCodeIdentificationTask, state, 12));
                }
                TaskUtils.launch(esiaCodeIdentificationTask.runManager, new ResultDispatcher(
                        first, esiaCodeIdentificationTask, result, (Function1) third, 9
                ), 3);
                return unit;
            }
            case 3: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // No workflow state is extracted for this tag; the result goes straight to the
                // launched dispatcher, as in tags 4, 7, 8, 9, 11 and 13.
                EsiaStatusTask esiaStatusTask = (EsiaStatusTask) second;
                TaskUtils.launch(esiaStatusTask.runManager,
                        new ResultDispatcher(first, esiaStatusTask, (Function1) third, result, 10), 3);
                return unit;
            }
            case 4: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                FullStatusTask fullStatusTask = (FullStatusTask) second;
                TaskUtils.launch(fullStatusTask.runManager,
                        new ResultDispatcher(first, fullStatusTask, (AuthResultHandler) third, result, 11), 3);
                return unit;
            }
            case 5: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                PassportIdentificationTask passportIdentificationTask = (PassportIdentificationTask) second;
                if (state != null) {
                    passportIdentificationTask.storageManager.awaitResult(
                            new ContinuationTask(passportIdentificationTask, state, 13));
                }
                TaskUtils.launch(passportIdentificationTask.runManager, new ResultDispatcher(
                        first, passportIdentificationTask, result, (AuthResultHandler) third, 12
                ), 3);
                return unit;
            }
            case 6: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                EbsAgreementCall ebsAgreementCall = (EbsAgreementCall) second;
                if (state != null) {
                    ebsAgreementCall.storageManager.awaitResult(
                            new ContinuationTask(ebsAgreementCall, state, 15));
                }
                TaskUtils.launch(ebsAgreementCall.runManager, new ResultDispatcher(
                        first, ebsAgreementCall, (AuthResultHandler) third, result, 13
                ), 3);
                return unit;
            }
            case 7: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                EsiaCall esiaCall = (EsiaCall) second;
                TaskUtils.launch(esiaCall.runManager,
                        new ResultDispatcher(first, esiaCall, result, (StepCallback) third, 14), 3);
                return unit;
            }
            case 8: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                EsiaGetCall esiaGetCall = (EsiaGetCall) second;
                TaskUtils.launch(esiaGetCall.runManager,
                        new ResultDispatcher(first, esiaGetCall, (StepCallback) third, result, 15), 3);
                return unit;
            }
            case 9: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                EbsVerifyCall ebsVerifyCall = (EbsVerifyCall) second;
                TaskUtils.launch(ebsVerifyCall.runManager,
                        new ResultDispatcher(first, ebsVerifyCall, (StepCallback) third, result, 16), 3);
                return unit;
            }
            case 10: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // This tag reads a WorkflowMainInfo rather than a WorkflowStateInfo; a non-null
                // value of another type throws ClassCastException at this cast.
                WorkflowMainInfo mainInfo = (WorkflowMainInfo) SupportHelpers.getOrNull(result);
                SecretKeyStorage secretKeyStorage = (SecretKeyStorage) second;
                if (mainInfo != null) {
                    secretKeyStorage.storageManager.awaitResult(
                            new ContinuationTask(secretKeyStorage, mainInfo, 17));
                }
                TaskUtils.launch(secretKeyStorage.runManager, new ResultDispatcher(
                        first, secretKeyStorage, (ActionTask) third, result, 17
                ), 3);
                return unit;
            }
            case 11: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                CertRequestTask certRequestTask = (CertRequestTask) second;
                TaskUtils.launch(certRequestTask.runManager,
                        new ResultDispatcher(first, certRequestTask, (Function1) third, result, 18), 3);
                return unit;
            }
            case 12: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                StorageResourceHolder storageResourceHolder = (StorageResourceHolder) second;
                if (state != null) {
                    // Here the continuation is attached with AppUtils2.attachListener instead of
                    // awaitResult, as it also is in tags 14, 15, 17 and 18.
                    AppUtils2.attachListener(storageResourceHolder.storageManager,
                            new ContinuationTask(storageResourceHolder, state, 23));
                }
                TaskUtils.launch(storageResourceHolder.runManager, new ResultDispatcher(
                        first, storageResourceHolder, (IssuingStep) third, result, 19
                ), 3);
                return unit;
            }
            case 13: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                ResourceHolder resourceHolder = (ResourceHolder) second;
                TaskUtils.launch(resourceHolder.runManager, new ResultDispatcher(
                        first, resourceHolder, (IssuingResponseHandler) third, result, 20
                ), 3);
                return unit;
            }
            case 14: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                StorageResourceReleaser storageResourceReleaser = (StorageResourceReleaser) second;
                if (state != null) {
                    AppUtils2.attachListener(storageResourceReleaser.storageManager,
                            new ContinuationTask(storageResourceReleaser, state, 24));
                }
                TaskUtils.launch(storageResourceReleaser.runManager, new ResultDispatcher(
                        first, storageResourceReleaser, (IssuingResponseHandler) third, result, 21
                ), 3);
                return unit;
            }
            case 15: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                StorageResourceCloser storageResourceCloser = (StorageResourceCloser) second;
                if (state != null) {
                    AppUtils2.attachListener(storageResourceCloser.storageManager,
                            new ContinuationTask(storageResourceCloser, state, 25));
                }
                TaskUtils.launch(storageResourceCloser.runManager, new ResultDispatcher(
                        first, storageResourceCloser, (CertificateFlow) third, result, 22
                ), 3);
                return unit;
            }
            case 16: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                RequestTask requestTask = (RequestTask) second;
                if (state != null) {
                    requestTask.storageManager.awaitResult(new ContinuationTask(requestTask, state, 26));
                }
                TaskUtils.launch(requestTask.runManager, new ResultDispatcher(
                        first, requestTask, result, (CertificateHandler) third, 24
                ), 3);
                return unit;
            }
            case 17: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                DocumentUploader documentUploader = (DocumentUploader) second;
                if (state != null) {
                    AppUtils2.attachListener(documentUploader.storageManager,
                            new RegistrationCallback(documentUploader, 1, state));
                }
                TaskUtils.launch(documentUploader.runManager, new ResultDispatcher(
                        first, documentUploader, result, (Function1) third, 25
                ), 3);
                return unit;
            }
            case 18: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                JobHandle jobHandle = (JobHandle) second;
                if (state != null) {
                    AppUtils2.attachListener(jobHandle.storageManager,
                            new RegistrationCallback(jobHandle, 2, state));
                }
                TaskUtils.launch(jobHandle.runManager, new ResultDispatcher(
                        first, jobHandle, result, (DecryptionStepHandler) third, 26
                ), 3);
                return unit;
            }
            case 19: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                CancelableHolder sessionTask = (CancelableHolder) second;
                // Launches a TaskRunnable rather than a ResultDispatcher, still passing first
                // unchanged together with the task, the result and the callbacks.
                TaskUtils.launch(sessionTask.runManager,
                        new TaskRunnable(first, sessionTask, result, (AuthCallbacks) third), 3);
                return unit;
            }
            case 20: {
                SurfaceHost surfaceHost = (SurfaceHost) arg;
                // A null surface throws here, before the caption value or the fragment's support
                // state is read.
                Intrinsics.checkNotNullParameter(surfaceHost, "viewSurface");
                Object value = t_2.valueOf(first);
                // For example, when the value read from first is null, hasValue is false and the
                // text passed on is null as well; a non-null value gives true and that value as
                // the text.
                boolean hasValue = value == null ? false : isSet;
                // A non-null value that is not a String throws ClassCastException here.
                String text = (String) value;
                // The support state is read at bind time from the fragment's registration view
                // model, so the page reflects whatever state holds at this moment.
                SupportState formState = ((RegistrationFragment) third).getRegistrationViewModel().support;
                ReadyAnimationModel filledData;
                // The page's animation model is passed only in the ready state; any other support
                // state binds with null.
                if (formState instanceof ReadyAnimationState) {
                    filledData = ((ReadyAnimationState) formState).model;
                } else {
                    filledData = null;
                }
                ReadyAnimationModel profileData = filledData == null ? null : filledData;
                PageUtils.showReadyPage(surfaceHost, hasValue, text, null, (Action) second, profileData, 4);
                return unit;
            }
            case 21: {
                // Unboxing throws NullPointerException if null is delivered instead of a Boolean.
                boolean verified = (Boolean) arg;
                CertRequestFlow certRequestFlow = (CertRequestFlow) second;
                Object stage = certRequestFlow.stage;
                if (!verified) {
                    ((DiagnosticReporter) certRequestFlow.notifier)
                            .logInfo("\u041f\u0435\u0440\u0435\u0432\u044b\u043f\u0443\u0441\u043a TLS-\u0441\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u0430: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u0435\u0440\u0438\u0444\u0438\u0446\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u0435\u0440\u0435\u0432\u044b\u043f\u0443\u0449\u0435\u043d\u043d\u044b\u0439 tls-\u0441\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442");
                    // The stage is set to ERROR before the sink is notified, so the sink already
                    // sees the failed stage when it receives Empty.INSTANCE; with no sink set,
                    // only the log line and the stage change happen.
                    certRequestFlow.stage = ReceiveStage.ERROR;
                    SubprocessCallback subprocessCallback = (SubprocessCallback) certRequestFlow.sink;
                    if (subprocessCallback != null) {
                        subprocessCallback.onResult(Empty.INSTANCE);
                    }
                } else {
                    // When verified, third is the thumbprint and first the certificate bytes. The
                    // ActionTask is given the same Certificate2 instance that is handed to the
                    // session.
                    String thumbprint = (String) third;
                    byte[] certData = (byte[]) first;
                    Certificate2 certificate2 = new Certificate2(certData, thumbprint);
                    CertificateSession certificateSession = (CertificateSession) certRequestFlow.primary;
                    certificateSession.setCertificate(certificate2, new ActionTask(certRequestFlow, 27, certificate2));
                }
                return unit;
            }
            case 22: {
                String text = (String) arg;
                FormField numpadState = (FormField) second;
                // A field that is not editable ignores the input entirely, including the refresh
                // and the change handler.
                if (numpadState.editable) {
                    // first is the numeric field whose reading becomes the stored value and whose
                    // fired flag is set from the validity check.
                    NumpadField numpadField = (NumpadField) first;
                    // value is updated on the field before it goes to isValidFormattedValue, so the
                    // flag reflects the current text and not the previous one.
                    numpadState.value = numpadField.getNumeric();
                    // For example, a value that fails isValidFormattedValue makes this call
                    // setFired(false), and a valid one setFired(true).
                    numpadField.setFired(PassportUtils.isValidFormattedValue(numpadState));
                    int mode = CertificateRequestView.TOUCH_SLOP_DEFAULT;
                    CertificateRequestView numpadView = (CertificateRequestView) third;
                    // The done button is refreshed after the fired flag changes, and the optional
                    // change handler runs last; a null handler is simply skipped.
                    numpadView.updateDoneButton();
                    Function0 fieldsChangedHandler = numpadView.getFieldsChangedHandler();
                    if (fieldsChangedHandler != null) {
                        fieldsChangedHandler.invoke();
                    }
                }
                return unit;
            }
            case 23: {
                FileHandle state = (FileHandle) arg;
                Intrinsics.checkNotNullParameter(state, "state");
                // When this lookup yields null the incoming state is dropped and nothing is
                // posted.
                FileCache fileCache = (FileCache) ((MultiTypeHolder) second).getReferenceValue(FileCache.propertyRefs[5]);
                if (fileCache != null) {
                    MultiTypeHolder cacheHost = (MultiTypeHolder) third;
                    t_2 holder = (t_2) first;
                    TaskRunnable taskRunnable = new TaskRunnable(cacheHost, holder, fileCache, state);
                    // The TaskRunnable is posted to the cache's ioScheduler rather than run on the
                    // calling thread.
                    TaskScheduling.post(fileCache.ioScheduler, taskRunnable);
                }
                return unit;
            }
            case 24: {
                byte[] bytes = (byte[]) arg;
                // A null response ends the session through the manager with
                // Failure(EmptyResponse); any non-null array, even an empty one, goes to the
                // continuation held in first.
                if (bytes == null) {
                    EmptyResponse emptyResponse = EmptyResponse.INSTANCE;
                    Failure failure = new Failure(emptyResponse);
                    ((PassportSessionManager) second).cancelSession((PassportSession) third, failure);
                } else {
                    ((Function1) first).invoke(bytes);
                }
                return unit;
            }
            case 25: {
                ReaderEvent event = (ReaderEvent) arg;
                Intrinsics.checkNotNullParameter(event, "event");
                PassportSession passportSession = (PassportSession) first;
                app.auth.flow.PassportReader source = passportSession.reader;
                // Events from a reader that is no longer the session's current one are dropped,
                // so a replaced reader cannot move the stage or cancel a newer attempt. The
                // session's timer callback receives the reader stages.
                if ((app.auth.flow.PassportReader) second == source) {
                    // DETECTING and CONNECTING only report a stage; for a ReadyForCommand the
                    // CHECKING stage is reported before the socket is opened.
                    boolean detecting = event.equals(DetectingEvent.INSTANCE);
                    Callback stageEmitter = passportSession.timer;
                    if (detecting) {
                        stageEmitter.invoke(ReaderStage.DETECTING);
                    } else if (event.equals(ConnectingEvent.INSTANCE)) {
                        stageEmitter.invoke(ReaderStage.CONNECTING);
                    } else {
                        boolean ready = event instanceof ReadyForCommand;
                        PassportSessionManager passportReader = (PassportSessionManager) third;
                        if (ready) {
                            stageEmitter.invoke(ReaderStage.CHECKING);
                            ReadyForCommand readyForCommand = (ReadyForCommand) event;
                            String url = "wss://passport-check.example:40003/passportCheckWS?consumer_id="
                                    + passportSession.clientId + "&type=android";
                            // The passport socket carries no client credentials.
                            SecureSocketSession socketSession = passportReader.callenoClient.open(url, null);
                            SensorSource dispatcher = passportReader.dispatcher;
                            // The connection shares the manager's dispatcher, and its log is set
                            // to a MessageForwarder bound to the manager.
                            CallenoConnection callenoConnection = new CallenoConnection(socketSession, dispatcher);
                            Function1 logger = callenoConnection.log = new MessageForwarder(passportReader, 1);
                            // The session's current connection is replaced before anything is
                            // sent; tag 26 compares against this field, so results from an earlier
                            // connection are ignored from this point on.
                            passportSession.connection = callenoConnection;
                            CommandSender commandSender = new CommandSender(callenoConnection, passportSession, passportReader);
                            // The connection's result comes back through a tag-26 dispatcher; the
                            // generic constructor stores the connection as second and the session
                            // as first.
                            ContinuationDispatcher resultDispatcher = new ContinuationDispatcher(callenoConnection, passportSession, passportReader, 26);
                            String command = readyForCommand.mrz;
                            // Setup and opening happen only while the connection has no state yet.
                            // The mrz, length limit, command sender and result callback are all
                            // assigned before state becomes INITIALIZE and before the open task is
                            // queued.
                            if (callenoConnection.state == null) {
                                callenoConnection.mrz = command;
                                callenoConnection.maxCommandLength = readyForCommand.maxCommandLength;
                                callenoConnection.commandSender = commandSender;
                                callenoConnection.resultCallback = resultDispatcher;
                                // The log line goes through the MessageForwarder assigned as the
                                // connection's log a few lines above.
                                logger.invoke("CallenoConnection: \u043e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u0441\u0435\u0441\u0441\u0438\u0438");
                                callenoConnection.state = ConnectionState.INITIALIZE;
                                // The socket connects on its own serial queue; the open result
                                // goes to the connection's session-open callback (kind 2).
                                ResponseCallback callenoTask = new ResponseCallback(callenoConnection, 2);
                                app.file.upload.SessionTask socketTask = new app.file.upload.SessionTask(callenoTask, 1, socketSession);
                                ImageUtils.collectAsCloseable(socketSession.serialQueue, socketTask);
                            }
                        } else {
                            // Only DetectingEvent, ConnectingEvent, ReadyForCommand and a reader
                            // Failure are handled; any other event type throws here.
                            if (!(event instanceof app.detect.Failure)) {
                                throw new A2.o_2();
                            }
                            app.detect.Failure readerFailure = (app.detect.Failure) event;
                            ReaderBusyError readerBusyError = ReaderBusyError.INSTANCE;
                            ReaderError detectError = readerFailure.error;
                            CheckFailure checkFailure;
                            // Reader errors map onto session failures. A busy reader and a missing
                            // device both end as Interrupted, and a missing card ends as Finished.
                            // The passport reader's own errors (PassportReader, mapReaderError) join
                            // the branch of the error they stand for. An error type not listed throws
                            // instead of leaving the session open.
                            if (Intrinsics.areEqual(detectError, readerBusyError) || detectError == ReaderClosed.INSTANCE) {
                                checkFailure = Interrupted.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, ConnectionLostError.INSTANCE) || detectError == TagLost.INSTANCE || detectError == ConnectionFailure.INSTANCE) {
                                checkFailure = ConnectionLost.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, ProtocolViolationError.INSTANCE) || detectError == PassportError.INSTANCE || detectError == MrzFailure.INSTANCE) {
                                checkFailure = ProtocolError.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, TimeoutError.INSTANCE) || detectError == DetectResult.TIMEOUT.INSTANCE) {
                                checkFailure = Timeout.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, DeviceNotFoundError.INSTANCE)) {
                                checkFailure = Interrupted.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, NoCardError.INSTANCE)) {
                                checkFailure = Finished.INSTANCE;
                            } else if (Intrinsics.areEqual(detectError, UnrecognizedError.INSTANCE) || detectError == GenericReaderError.INSTANCE) {
                                checkFailure = Aborted.INSTANCE;
                            } else {
                                if (!Intrinsics.areEqual(detectError, AccessDeniedError.INSTANCE) && detectError != app.app.detect.AuthenticationFailed.INSTANCE) {
                                    throw new A2.o_2();
                                }
                                checkFailure = AuthenticationFailed.INSTANCE;
                            }
                            // For example, a Failure carrying TagLost fails the first test,
                            // matches the second and ends the session with
                            // Failure(ConnectionLost); AccessDeniedError reaches the last branch
                            // and ends it with AuthenticationFailed.
                            passportReader.cancelSession(passportSession, new Failure(checkFailure));
                        }
                    }
                }
                return unit;
            }
            case 26: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                PassportSession passportSession = (PassportSession) first;
                CallenoConnection connection = passportSession.connection;
                // Results from a connection that is no longer the session's current one are
                // dropped, just as tag 25 drops events from a replaced reader.
                if ((CallenoConnection) second == connection) {
                    String response = (String) SupportHelpers.getOrNull(result);
                    // third is the session manager; both outcomes below end the session through
                    // its cancelSession.
                    PassportSessionManager passportReader = (PassportSessionManager) third;
                    // An absent value is taken to mean a Failure whose error is a CallenoError;
                    // any other shape fails at the casts.
                    if (response == null) {
                        CallenoError callenoError = (CallenoError) ((Failure) result).error;
                        CheckFailure checkFailure;
                        // CALLENO_FAILED maps to ConnectionLost, and CANCELED later maps to
                        // ConnectFailed, the same as CONNECTION_FAILED; an error not listed throws
                        // instead of ending the session.
                        if (Intrinsics.areEqual(callenoError, CallenoFailedError.CALLENO_FAILED)) {
                            checkFailure = ConnectionLost.INSTANCE;
                        } else if (Intrinsics.areEqual(callenoError, InvalidAuthenticationError.INVALID_AUTHENTICATION)) {
                            checkFailure = AuthenticationFailed.INSTANCE;
                        } else if (Intrinsics.areEqual(callenoError, ConnectionFailedError.CONNECTION_FAILED)) {
                            checkFailure = ConnectFailed.INSTANCE;
                        } else if (Intrinsics.areEqual(callenoError, BadPassportError.BAD_PASSPORT)) {
                            checkFailure = ProtocolError.INSTANCE;
                        } else {
                            if (!Intrinsics.areEqual(callenoError, CanceledError.CANCELED)) {
                                throw new A2.o_2();
                            }
                            checkFailure = ConnectFailed.INSTANCE;
                        }
                        passportReader.cancelSession(passportSession, new Failure(checkFailure));
                    } else {
                        // A non-null response ends the session as a Success carrying that string.
                        passportReader.cancelSession(passportSession, new Success(response));
                    }
                }
                return unit;
            }
            case 27: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // The phone registration's answer (PassportReader.registerByPhone): the session's
                // completion runs on its run manager and tells the callback whether it worked.
                SimpleSession installTask = (SimpleSession) second;
                TaskUtils.launch(installTask.runManager,
                        new ResultDispatcher(first, installTask, (RegistrationCallback) third, result, 27), 3);
                return unit;
            }
            case 28: {
                // The result is only null-checked; the launched TaskRunnable receives first, the
                // session and the callback runner, but not the result itself.
                Intrinsics.checkNotNullParameter((Result) arg, "it");
                CardSession installCheck = (CardSession) second;
                TaskUtils.launch(installCheck.runManager,
                        new TaskRunnable(first, installCheck, (AuthCallbackRunner) third, 28), 3);
                return unit;
            }
            // Every tag outside 0 to 28 lands here: the account request of a download handle
            // (PlaybackSession, tag 29), whose completion action runs after a success.
            default: {
                Result result = (Result) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // second must be a DownloadHandle here; a dispatcher given an unused tag with
                // other captures fails at this cast.
                DownloadHandle installJob = (DownloadHandle) second;
                TaskUtils.launch(installJob.runManager,
                        new ResultDispatcher(first, installJob, (Action) third, result, 28), 3);
                return unit;
            }
        }
    }
}
