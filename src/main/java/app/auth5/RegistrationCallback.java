/*
 * Handles one Callback result according to kind. Kind 0 checks a registration code, reported as an
 * IdentityState, against the expected bytes. It then either starts a token request or reports an
 * outcome through the flow's state forwarder. Kinds 1 to 6 and the default each wrap the Result in
 * a RequestTask and hand it to a scheduler owned by the object in arg1. Constructors only fill
 * kind and the four untyped slots, and invoke casts those slots to the types its branch expects,
 * so a slot holding the wrong type fails with ClassCastException only when that branch runs.
 */
package app.auth5;

import app.data.Result;

import app.session5.FileCache;
import app.session5.RequestTask;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import java.nio.file.Path;
import java.util.Arrays;

import app.callbacks3.RegistrationRequestsImpl;

import app.util5.TaskUtils;

import model.CodeInfo;
import model.RegistrationSession;

import request.Callback;

import session.Cancellable;

import app.identity.IdentityState;
import app.identity.Code;
import app.identity.StateMarker;

import kotlin.Unit;

import app.document2.PhoneCodeError;

import app.registration2.ActivationCode;
import app.registration2.ActivationCodeUnavailable;
import app.registration2.CodeRejected;
import app.registration2.RegistrationError;

import app.callback.NoWhenBranchException;

import app.media.MediaSession;
import app.handbook.DocumentFlowTask;
import app.handbook.ParseRequestTask;
import app.identity2.IdentityController;
import app.identity2.DownloadManager2;
import authorization.ui.ImageUtils;
import auth.recovery.SessionHandle;
import auth.recovery.ResultCallback;
import app.request2.ServiceRequest;
import app.callbacks3.ResponseParser;
import app.callbacks3.RequestCallback;
import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import app.request3.DiagnosticReporter;
import media.resource.RunResourceHolder;
import app.installer.MultiTypeHolder;
import kotlin.jvm.functions.Function1;

public final class RegistrationCallback implements Callback {
    /**
     * Selects the branch in invoke; any value other than 0 to 6 falls to the default branch, which
     * treats arg1 as a SessionHandle.
     */
    public final int kind;
    /**
     * Untyped slots whose meaning depends on kind; every branch casts arg1 to its main
     * collaborator and reads the others as that branch needs.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * The third argument lands in arg4 and the fourth in arg3, so callers pass them crossed
     * relative to the slot numbers; a kind 4 callback built here would take the Path third (arg4)
     * and the MultiTypeHolder fourth (arg3).
     */
    public RegistrationCallback(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.arg1 = first;
        this.arg2 = second;
        this.arg4 = third;
        this.arg3 = fourth;
    }

    /**
     * Unlike the general constructor, slots are filled in argument order: value goes to arg3 and
     * callback to arg4.
     */
    public RegistrationCallback(Cancellable cancellable, ResultHolder resultHolder, String value, Callback callback, int kind) {
        this.kind = kind;
        this.arg1 = cancellable;
        this.arg2 = resultHolder;
        this.arg3 = value;
        this.arg4 = callback;
    }

    /**
     * Always kind 3. The cast fails here, at construction, if callback is not a
     * Callback (the download's FunctionRef), rather than later when case 3 runs.
     */
    public RegistrationCallback(IdentityController identityController, String value, Function1 callback, MultiTypeHolder holder) {
        this.kind = 3;
        this.arg1 = identityController;
        this.arg3 = value;
        this.arg2 = (Callback) callback;
        this.arg4 = holder;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Kind 0 reads arg1 as the RegistrationFlow, arg2 as the expected code bytes, arg3
                // as a String and arg4 as the pending CodeInfo; arg3 and arg4 are used only on the
                // wrong-code path.
                IdentityState result = (IdentityState) obj;
                Intrinsics.checkNotNullParameter("result", result);
                RegistrationFlow registrationFlow = (RegistrationFlow) this.arg1;
                Object currentStep = registrationFlow.step;
                boolean isCode = result instanceof Code;
                RegistrationStep failureStep = RegistrationStep.REGISTRATION_FAILURE;
                DiagnosticReporter diagnosticReporter = registrationFlow.logger;
                if (isCode) {
                    Code code = (Code) result;
                    byte[] expectedCode = (byte[]) this.arg2;
                    // Arrays.equals compares contents, so a Code matches only when its bytes equal
                    // arg2 element by element; two null arrays also count as equal.
                    if (Arrays.equals(code.value, expectedCode)) {
                        diagnosticReporter.logInfo("Авторизация: получение клиентского регистрационного токена");
                        CodeInfo codeInfo = (CodeInfo) registrationFlow.codeInfo;
                        // The token request needs the session handle from the flow's current
                        // CodeInfo; a null codeInfo stops here, before any request is built.
                        Intrinsics.checkNotNull(codeInfo);
                        RunResourceHolder runResourceHolder = (RunResourceHolder) registrationFlow.accountStore;
                        runResourceHolder.getClass();
                        AuthCallback authCallback = new AuthCallback(registrationFlow, codeInfo, 1);
                        byte[] sessionHandle = codeInfo.sessionHandle;
                        Intrinsics.checkNotNullParameter("sessionHandle", sessionHandle);
                        ResultHolder resultHolder = new ResultHolder();
                        RegistrationRequestsImpl registrationRequestsImpl = runResourceHolder.provider.getRequestController().registrationRequests;
                        // The response reaches authCallback, which holds the flow and this
                        // CodeInfo, through resultCallback, which the RequestCallback below wraps.
                        ResultCallback resultCallback = new ResultCallback(runResourceHolder, resultHolder, authCallback, 4);
                        registrationRequestsImpl.getClass();
                        Intrinsics.checkNotNullParameter("registrationSessionHandle", sessionHandle);
                        // The token path carries the session handle as lowercase hex.
                        String hex = "";
                        int length = sessionHandle.length;
                        for (int i = 0; i < length; i++) {
                            // Each byte becomes two hex digits, and Formatter maps a negative byte
                            // by adding 256; bytes {0x0A, (byte)0xFF} give "0aff" and the path
                            // "token/0aff", while an empty handle yields just "token/".
                            hex = StringUtils.appendString(hex, String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(sessionHandle[i])}, 1)));
                        }
                        ResponseParser responseParser = new ResponseParser(8);
                        AutoCloseable task = registrationRequestsImpl.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concat("token/", hex), null), new RequestCallback(resultCallback, 18, responseParser));
                        // The task goes into resultHolder, which resultCallback also holds, and
                        // onto runResourceHolder.closeable, so both can reach the running request.
                        resultHolder.value = task;
                        // A null task throws instead of being stored, so step advances to
                        // REGISTRATION_TOKEN_FETCH only once a request is actually running.
                        if (task == null) {
                            Intrinsics.throwNotInitialized("task");
                            throw null;
                        }
                        runResourceHolder.closeable = task;
                        registrationFlow.step = RegistrationStep.REGISTRATION_TOKEN_FETCH;
                    } else {
                        // A Code with different bytes moves the flow to REGISTRATION_FAILURE and
                        // reports CodeRejected; with no forwarder in state the event is dropped,
                        // but the step still changes.
                        diagnosticReporter.logInfo("Авторизация: полученный код регистрации СКЗИ не совпадает с вычисленным");
                        registrationFlow.step = failureStep;
                        EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                        if (forwarder != null) {
                            forwarder.invoke(CodeRejected.INSTANCE);
                        }
                    }
                } else {
                    // Non-Code results are matched against the StateMarker constants in the order
                    // second, third, fourth, first; any other IdentityState throws
                    // NoWhenBranchException.
                    boolean isWrongCode = result.equals(StateMarker.second);
                    Object pending = this.arg4;
                    if (isWrongCode) {
                        diagnosticReporter.logInfo("Авторизация: передан неверный СМС-код для регистрации СКЗИ");
                        // The wrong-code marker is the only non-Code outcome that keeps the flow
                        // going: step returns to INPUT_CODE and the forwarder receives a fresh
                        // ActivationCode. That code is built from the pending CodeInfo's phone
                        // number and session handle, with arg3 as its String and true as its flag.
                        registrationFlow.step = RegistrationStep.INPUT_CODE;
                        CodeInfo pendingCodeInfo = (CodeInfo) pending;
                        String phoneNumber = pendingCodeInfo.phoneNumber;
                        byte[] sessionIdentifier = pendingCodeInfo.sessionHandle;
                        Intrinsics.checkNotNullParameter("sessionIdentifier", sessionIdentifier);
                        ActivationCode activationCode = new ActivationCode(phoneNumber, (String) this.arg3, true, new RegistrationSession(sessionIdentifier));
                        EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                        if (forwarder != null) {
                            forwarder.invoke(activationCode);
                        }
                    } else if (result.equals(StateMarker.third)) {
                        // Expiry and too many attempts both end in REGISTRATION_FAILURE and differ
                        // only in the PhoneCodeError carried by ActivationCodeUnavailable.
                        diagnosticReporter.logInfo("Авторизация: время действия СМС-кода для регистрации СКЗИ истекло");
                        registrationFlow.step = failureStep;
                        EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                        if (forwarder != null) {
                            forwarder.invoke(new ActivationCodeUnavailable(PhoneCodeError.CODE_EXPIRED));
                        }
                    } else if (result.equals(StateMarker.fourth)) {
                        diagnosticReporter.logInfo("Авторизация: слишком много попыток передачи СМС-кода для регистрации СКЗИ");
                        registrationFlow.step = failureStep;
                        EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                        if (forwarder != null) {
                            forwarder.invoke(new ActivationCodeUnavailable(PhoneCodeError.ATTEMPTS_NUMBER_EXCEEDED));
                        }
                    } else {
                        if (!result.equals(StateMarker.first)) {
                            throw new NoWhenBranchException();
                        }
                        // The first marker also ends the flow, reporting the plain
                        // RegistrationError.
                        diagnosticReporter.logInfo("Авторизация: сбой при получении кода регистрации СКЗИ");
                        registrationFlow.step = failureStep;
                        EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                        if (forwarder != null) {
                            forwarder.invoke(RegistrationError.INSTANCE);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                // Kind 1 looks up a FileCache through property reference index 5 of the holder in
                // arg1; when none is set, the result is dropped and nothing is scheduled.
                FileCache fileCache = (FileCache) ((MultiTypeHolder) this.arg1).getReferenceValue(FileCache.propertyRefs[5]);
                if (fileCache != null) {
                    // arg2 is read as a second MultiTypeHolder and arg3 as the String; the work
                    // runs on the cache's ioScheduler.
                    ImageUtils.collectAsCloseable(fileCache.ioScheduler, new RequestTask((MultiTypeHolder) this.arg2, this.arg4, fileCache, result, (String) this.arg3, 1));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                MediaSession mediaSession = (MediaSession) this.arg1;
                // Kinds 2, 5, 6 and the default launch their RequestTask on the arg1 object's
                // runManager, each passing 3 as the last launch argument; the trailing RequestTask
                // integer differs per branch (3, 10, 11, 14).
                TaskUtils.launch(mediaSession.runManager, new RequestTask(this.arg2, mediaSession, result, this.arg4, this.arg3, 3), 3);
                return Unit.INSTANCE;
            }
            case 3: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                IdentityController identityController = (IdentityController) this.arg1;
                // Kind 3 relies on the dedicated constructor's layout: arg2 holds the Callback,
                // arg3 the String and arg4 the MultiTypeHolder.
                ImageUtils.collectAsCloseable(identityController.dispatcher, new RequestTask(result, identityController, (String) this.arg3, (Callback) this.arg2, (MultiTypeHolder) this.arg4));
                return Unit.INSTANCE;
            }
            case 4: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                DownloadManager2 downloadManager2 = (DownloadManager2) this.arg1;
                // Kind 4 reads arg2 as a ResultHolder, arg4 as a Path and arg3 as a
                // MultiTypeHolder, and schedules on the download manager's dispatcher through
                // collectAsCloseable, as kinds 1 and 3 do.
                ImageUtils.collectAsCloseable(downloadManager2.dispatcher, new RequestTask((ResultHolder) this.arg2, result, (Path) this.arg4, downloadManager2, (MultiTypeHolder) this.arg3, 6));
                return Unit.INSTANCE;
            }
            case 5: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                ParseRequestTask parseRequestTask = (ParseRequestTask) this.arg1;
                TaskUtils.launch(parseRequestTask.runManager, new RequestTask(parseRequestTask, this.arg2, result, this.arg3, this.arg4, 10), 3);
                return Unit.INSTANCE;
            }
            case 6: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                DocumentFlowTask documentFlowTask = (DocumentFlowTask) this.arg1;
                TaskUtils.launch(documentFlowTask.runManager, new RequestTask(documentFlowTask, this.arg2, result, this.arg3, this.arg4, 11), 3);
                return Unit.INSTANCE;
            }
            default: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter("result", result);
                // Reached for kind 7 and for any kind not matched above.
                SessionHandle sessionHandle = (SessionHandle) this.arg1;
                TaskUtils.launch(sessionHandle.runManager, new RequestTask(this.arg2, sessionHandle, result, this.arg4, this.arg3, 14), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
