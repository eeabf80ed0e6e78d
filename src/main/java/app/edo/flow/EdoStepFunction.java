/*
 * Routes the completion of many asynchronous steps back to the object that started them. An
 * instance holds a case number and three untyped values, and h casts those values to the types
 * that case expects. Most cases wrap the Result with its owner and handler in a task launched on
 * the owner's runManager. Case 3 first starts caching a guide file, case 20 first hands off a
 * contractor status, and cases 25 to 27 give a StateMachine to a scope instead. Case 21 completes
 * an EDO authorization inline, cases 23 and 24 record successful checks in a CrlWatcher, and case
 * 28 and the default branch map an issuing response and resume a callback.
 */
package app.edo.flow;

import app.actions.ActionDispatcher;

import app.data.Result;

import kotlin.Unit;

import authorization.ui.ImageUtils;

import kotlin.jvm.functions.Function0;

import app.session5.FileCache;
import app.session5.FileCacheEntry;
import app.session5.FetchCallbacks;
import app.session5.NotifyTask;
import app.session5.RequestTask;
import app.session5.ResultDispatcher;
import app.session5.SessionAction;
import app.session5.StateCallbacks;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.media.AuthorizationSession;
import app.media.CertificateAvailabilityRequest;
import app.media.MediaSession;
import app.media.ProviderRequest;

import app.download.DocumentFetcher;
import app.download.GuideRecord;

import app.checkout.ResourceManager;

import app.identification2.EsiaCodeSession;
import app.identification2.EsiaStatusSession;
import app.identification2.IdentificationSession;
import app.identification2.PassportSession;
import app.identification2.PassportSubmitter;
import app.identification2.ScenarioFetcher;

import app.auth6.AuthResultHandler;

import passport.scan.PassportScanHandler;

import auth.esia.ObneVanFlow;
import auth.esia.EbsVerificationRequest;
import auth.esia.EsiaAuthFlow;
import auth.esia.EsiaIdentificationRequest;

import auth.flow.StepCallback;

import auth.flow2.AuthState;

import drm.certificate.CertificateSession;

import kotlin.jvm.functions.Function1;
import app.auth5.RegistrationFlow;

import app.auth.flow.ContinuationTask;

import app.job.StateMachine;

import crl.cache.CrlWatcher;
import crl.cache.ProcessError;
import crl.cache.ResultMapper;

import app.room.ResponseMapper;

import app.installer.MultiTypeHolder;

import app.support.SupportHelpers;

import app.ui.util.StatusUiUtils;

import app.model2.EdoContractorDatedStatus;
import app.model2.LoginAndPassword;

import app.password2.DispatchLambda;

import app.certificate3.ResumableCallback;

import app.callbacks.CallbackAdapter;

import app.contractor.ContractorStatusHandler;

import app.contractor2.PersistedContractorJob;

import app.session9.ManagedMediaSession;
import app.session9.ManagedResourceSession;

import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;

import app.util5.AppUtils2;
import app.util5.AppUtilsKt;
import app.util5.TaskUtils;

import app.request2.RequestManager;
import app.request2.SyncChannel;
import app.request2.SyncSession;
import app.request2.IssuingSubstep;

import crypto.x509.X509Object;

import android.app.Controller;
import model.IDPointGuideData;

import app.crypto.ResourceWrapper;

import iit.trustssl.x509.X509Kt;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

// One callback class shared by many call sites; $retry selects what it does.
public final class EdoStepFunction implements request.Callback {
    /**
     * Selects the branch of h. Cases 0 to 28 each have their own branch, and any other value falls
     * into default, which does the same as case 28. A value whose case expects other field types
     * fails with ClassCastException at the first cast.
     */
    public final int $retry;
    /**
     * Usually the owner whose runManager or scope runs the follow-up task. In cases 23 and 24 it
     * is the CrlWatcher, and in case 28 and default it is the ResumableCallback to resume.
     */
    public final Object $routes;
    /**
     * Passed as the first argument to each ResultDispatcher, RequestTask and StateMachine. In case
     * 21 it is the LoginAndPassword being saved, in cases 23 and 24 the callback told the outcome,
     * and in case 28 and default the ResponseMapper.
     */
    public final Object $trailingFlags;
    /**
     * Usually the result handler. In case 21 it holds the token string, in case 23 the
     * certificate, in case 24 the CRL bytes, and in case 28 and default the CardBinder.
     */
    public final Object $useSwap;

    /**
     * Arguments map to fields in the order $routes, $trailingFlags, $useSwap, with the case number
     * last. A call site that mixes up the first three compiles, and the casts fail only when h
     * runs.
     */
    public EdoStepFunction(Object obj, Object obj2, Object obj3, int i) {
        this.$retry = i;
        this.$routes = obj;
        this.$trailingFlags = obj2;
        this.$useSwap = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        // Forwards unchanged to h, so both entry points run the same case.
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        // Most cases follow one shape. The Result, its owner from $routes and the handler from
        // $useSwap go into a ResultDispatcher, which is launched on the owner's runManager. Every
        // case returns Unit.INSTANCE.
        switch (this.$retry) {
            case 0:
                {
                    Result result = (Result) obj;
                    // A null result throws here, before any task is launched. Most cases repeat
                    // this check; cases 21, 23 and 24 take other argument types and skip it.
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Case 0: $routes must be a RunHandle and $useSwap a Function1.
                    RunHandle runHandle = (RunHandle) this.$routes;
                    // The last ResultDispatcher argument differs per case: 3 here and 4 in case 1,
                    // rising to 21 in case 19, then 30 in case 20 and 29 in case 22. It is passed
                    // through as is. The trailing 3 given to launch is the same in every launch
                    // call, and a copied case needs both values kept.
                    TaskUtils.launch(runHandle.runManager, new ResultDispatcher(this.$trailingFlags, runHandle, result, (Function1) this.$useSwap, 3), 3);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Case 1: $routes must be a ResourceHandle and $useSwap a Function1.
                    ResourceHandle resourceHandle = (ResourceHandle) this.$routes;
                    // Same shape as case 0; only the owner type and the dispatcher selector
                    // differ.
                    TaskUtils.launch(resourceHandle.runManager, new ResultDispatcher(this.$trailingFlags, resourceHandle, result, (Function1) this.$useSwap, 4), 3);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Case 2: $routes is the download session (DocumentFetcher) and the handler is an ActionDispatcher.
                    DocumentFetcher session = (DocumentFetcher) this.$routes;
                    // Here the handler comes before the result in the argument list. The order
                    // differs between cases, and each one is kept as written.
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (ActionDispatcher) this.$useSwap, result, 5), 3);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // getOrNull gives the guide data held by the result, or null. The RequestTask
                    // below is launched either way with the full result.
                    IDPointGuideData durationFormatter = (IDPointGuideData) SupportHelpers.getOrNull(result);
                    GuideRecord guideRecord = (GuideRecord) this.$routes;
                    FileCacheEntry entry = null;
                    Controller controller;
                    if (durationFormatter != null) {
                        ResourceManager resourceManager = guideRecord.remoteResourceManager;
                        // Throws if the guide record has no remote resource manager, before
                        // anything is cached.
                        Intrinsics.checkNotNullParameter(resourceManager, "<this>");
                        String url = durationFormatter.file;
                        // Without a file url, entry stays null and the Controller below carries no
                        // cache entry.
                        if (url != null) {
                            // Start caching the linked file under an id derived from its url.
                            FileCache fileCache = (FileCache) resourceManager;
                            // The resource manager must be a FileCache or the cast above fails.
                            // The hash string goes to both FetchCallbacks and the NotifyTask, so
                            // all of them address the same entry.
                            String hexString = AppUtilsKt.md5Hex(url);
                            entry = new FileCacheEntry(url, hexString, fileCache.mainScheduler);
                            // Cache and entry are wrapped in holders that the three listeners
                            // share.
                            MultiTypeHolder cacheHolder = new MultiTypeHolder(fileCache);
                            MultiTypeHolder entryHolder = new MultiTypeHolder(entry);
                            // All three listeners are set before the NotifyTask is handed to the
                            // IO scheduler, so they are in place by the time it runs.
                            entry.responseMapper = new FetchCallbacks(hexString, cacheHolder, entryHolder, 1);
                            entry.errorListener = new StateCallbacks(cacheHolder, entryHolder, 1);
                            entry.completionListener = new FetchCallbacks(cacheHolder, entryHolder, hexString, 2);
                            NotifyTask notifyTask = new NotifyTask(fileCache, entry, hexString, 1);
                            ImageUtils.collectAsCloseable(fileCache.ioScheduler, notifyTask);
                        }
                        // name and text are taken from the guide data even when no file is
                        // cached.
                        controller = new Controller(durationFormatter.name, durationFormatter.text, entry);
                    } else {
                        // With no guide data the task gets a null controller.
                        controller = null;
                    }
                    // This case uses RequestTask rather than ResultDispatcher and also passes the
                    // controller, which may be null. $useSwap must be a DispatchLambda here.
                    RequestTask requestTask = new RequestTask(this.$trailingFlags, guideRecord, (DispatchLambda) this.$useSwap, controller, result, 2);
                    TaskUtils.launch(guideRecord.runManager, requestTask, 3);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Case 4: $routes is a CertificateAvailabilityRequest and $useSwap is a Function0
                    // handler.
                    CertificateAvailabilityRequest request = (CertificateAvailabilityRequest) this.$routes;
                    TaskUtils.launch(request.runManager, new ResultDispatcher(this.$trailingFlags, request, result, (Function0) this.$useSwap, 6), 3);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    ProviderRequest request = (ProviderRequest) this.$routes;
                    // Case 5 passes a Function1 handler ahead of the result, and $routes must be a
                    // ProviderRequest.
                    TaskUtils.launch(request.runManager, new ResultDispatcher(this.$trailingFlags, request, (Function1) this.$useSwap, result, 7), 3);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    AuthorizationSession session = (AuthorizationSession) this.$routes;
                    // Case 6 uses a ContinuationTask handler with an AuthorizationSession owner.
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (ContinuationTask) this.$useSwap, result, 8), 3);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    MediaSession session = (MediaSession) this.$routes;
                    // Case 7 mirrors case 2, with a MediaSession owner and an ActionDispatcher
                    // handler.
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (ActionDispatcher) this.$useSwap, result, 9), 3);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    IdentificationSession session = (IdentificationSession) this.$routes;
                    // Cases 8, 12, 13 and 14 all take an AuthResultHandler; only the owner type
                    // and the position of the result differ.
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (AuthResultHandler) this.$useSwap, result, 10), 3);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Result result = (Result) obj;
                    // The null-check message names the parameter it rather than result; the
                    // behaviour is the same.
                    Intrinsics.checkNotNullParameter(result, "it");
                    PassportSession session = (PassportSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, result, (PassportScanHandler) this.$useSwap, 11), 3);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    EsiaCodeSession session = (EsiaCodeSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, result, (Function1) this.$useSwap, 12), 3);
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    EsiaStatusSession session = (EsiaStatusSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (Function1) this.$useSwap, result, 13), 3);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    ScenarioFetcher fetcher = (ScenarioFetcher) this.$routes;
                    TaskUtils.launch(fetcher.runManager, new ResultDispatcher(this.$trailingFlags, fetcher, (AuthResultHandler) this.$useSwap, result, 14), 3);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    PassportSubmitter submitter = (PassportSubmitter) this.$routes;
                    TaskUtils.launch(submitter.runManager, new ResultDispatcher(this.$trailingFlags, submitter, result, (AuthResultHandler) this.$useSwap, 15), 3);
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    ObneVanFlow flow = (ObneVanFlow) this.$routes;
                    TaskUtils.launch(flow.runManager, new ResultDispatcher(this.$trailingFlags, flow, (AuthResultHandler) this.$useSwap, result, 16), 3);
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    EsiaAuthFlow flow = (EsiaAuthFlow) this.$routes;
                    // Cases 15 to 17 take a StepCallback handler, and case 15 alone puts the
                    // result before it.
                    TaskUtils.launch(flow.runManager, new ResultDispatcher(this.$trailingFlags, flow, result, (StepCallback) this.$useSwap, 17), 3);
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    EsiaIdentificationRequest request = (EsiaIdentificationRequest) this.$routes;
                    TaskUtils.launch(request.runManager, new ResultDispatcher(this.$trailingFlags, request, (StepCallback) this.$useSwap, result, 18), 3);
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    EbsVerificationRequest request = (EbsVerificationRequest) this.$routes;
                    TaskUtils.launch(request.runManager, new ResultDispatcher(this.$trailingFlags, request, (StepCallback) this.$useSwap, result, 19), 3);
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Cases 18 and 19 both take a Function1 as the handler. Only the owner
                    // type differs.
                    ManagedResourceSession session = (ManagedResourceSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, result, (Function1) this.$useSwap, 20), 3);
                    return Unit.INSTANCE;
                }
            case 19:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    ManagedMediaSession session = (ManagedMediaSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, result, (Function1) this.$useSwap, 21), 3);
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // A present status is handed to a ResumableCallback attached to the job's
                    // storage manager; a missing one attaches nothing. The dispatcher is launched
                    // either way, after the listener is attached.
                    EdoContractorDatedStatus edoContractorDatedStatus = (EdoContractorDatedStatus) SupportHelpers.getOrNull(result);
                    PersistedContractorJob job = (PersistedContractorJob) this.$routes;
                    if (edoContractorDatedStatus != null) {
                        AppUtils2.attachListener(job.storageManager, new ResumableCallback(job, 17, edoContractorDatedStatus));
                    }
                    TaskUtils.launch(job.runManager, new ResultDispatcher(this.$trailingFlags, job, result, (ContractorStatusHandler) this.$useSwap, 30), 3);
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    // This case receives the account data as a String, not a Result. It may be
                    // null, so there is no null check.
                    String accountData = (String) obj;
                    RegistrationFlow flow = (RegistrationFlow) this.$routes;
                    Object previousState = flow.state;
                    // $trailingFlags carries the login and password being registered.
                    LoginAndPassword data = (LoginAndPassword) this.$trailingFlags;
                    DiagnosticReporter diagnosticReporter = flow.logger;
                    // With no account data, the flow logs the failure, returns to requisite input
                    // and requests authorization again with the same credentials.
                    if (accountData == null) {
                        diagnosticReporter.logInfo("EdoAuthorization: не удалось получить данные аккаунта");
                        flow.state = AuthState.REQUISITES_INPUTING;
                        flow.requestAuthorization(data);
                    } else {
                        // On success the account data is sent to storage first, then the EDO
                        // credentials, token, authorization and identification are updated. The
                        // state is set to COMPLETE only after all of that, so it is already
                        // COMPLETE when the client action runs.
                        flow.storage.sendString(accountData);
                        diagnosticReporter.logInfo("EdoAuthorization: сохранение новых ЭДО-реквизитов, установлена ЭДО-авторизация и ЭДО-идентификация");
                        EdoCredentialStorage edoCredentialStorage = (EdoCredentialStorage) flow.accountStore;
                        edoCredentialStorage.getEdoCredentials();
                        edoCredentialStorage.lifecycleManager.setEnabled(false);
                        ResourceWrapper resourceWrapper = edoCredentialStorage.edoCredentialManager;
                        // getClass() throws NullPointerException when the wrapper is null, so a
                        // missing credential manager fails before its resource is read.
                        resourceWrapper.getClass();
                        MultiTypeHolder credentialHolder = (MultiTypeHolder) resourceWrapper.resource;
                        // Login and password are each written under a fixed key through
                        // encryptAndStore on the holder inside the wrapper, which must be a
                        // MultiTypeHolder.
                        credentialHolder.encryptAndStore("EDO_LOGIN", data.login);
                        credentialHolder.encryptAndStore("EDO_PASSWORD", data.password);
                        edoCredentialStorage.getEdoAuthToken();
                        // Here $useSwap is the token string. The same token is saved as the auth
                        // token and passed on for identification.
                        String token = (String) this.$useSwap;
                        edoCredentialStorage.setEdoAuthToken(token);
                        ((EdoAuthorizationUpdater) flow.drmHolder).setEdoCredentials(data);
                        ((EdoIdentificationUpdater) flow.step).setEdoIdentification(token);
                        flow.state = AuthState.COMPLETE;
                        ((SessionAction) flow.clientConfig).run();
                    }
                    return Unit.INSTANCE;
                }
            case 22:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Case 22: $routes is a CertificateSession and $useSwap is a Function1 handler.
                    CertificateSession session = (CertificateSession) this.$routes;
                    TaskUtils.launch(session.runManager, new ResultDispatcher(this.$trailingFlags, session, (Function1) this.$useSwap, result, 29), 3);
                    return Unit.INSTANCE;
                }
            case 23:
                {
                    X509Object cert = (X509Object) this.$useSwap;
                    ProcessError error = (ProcessError) obj;
                    // A null error marks success. Only successes are recorded, and only when the
                    // watcher's cacheTimeMillis is positive, so zero or a negative value turns
                    // recording off. The ResultMapper in $trailingFlags is told the error either
                    // way, after the lock is released.
                    if (error == null) {
                        CrlWatcher watcher = (CrlWatcher) this.$routes;
                        if (watcher.cacheTimeMillis > 0L) {
                            // Writes happen under the watcher's lock, and finally releases it even
                            // if a getter throws.
                            ReentrantLock reentrantLock = watcher.lock;
                            reentrantLock.lock();
                            try {
                                // Remember the successful check, keyed by issuer key id and serial number.
                                String authorityKeyIdentifier = X509Kt.getAuthorityKeyIdentifier(cert);
                                if (authorityKeyIdentifier != null) {
                                    String serialNumber = X509Kt.getSerialNumber(cert);
                                    // The key is the issuer key id followed by the serial number,
                                    // so "ab12" and "05" give "ab1205". If either part is null the
                                    // key is null and nothing is stored.
                                    authorityKeyIdentifier = serialNumber != null ? authorityKeyIdentifier + serialNumber : null;
                                }
                                if (authorityKeyIdentifier != null) {
                                    // Stores the current wall-clock time and replaces any earlier
                                    // entry for the same key.
                                    watcher.serialTimestamps.put(authorityKeyIdentifier, System.currentTimeMillis());
                                }
                            } finally {
                                reentrantLock.unlock();
                            }
                        }
                    }
                    ((ResultMapper) this.$trailingFlags).invoke(error);
                    return Unit.INSTANCE;
                }
            case 24:
                {
                    byte[] crl = (byte[]) this.$useSwap;
                    ProcessError error = (ProcessError) obj;
                    if (error == null) {
                        CrlWatcher watcher = (CrlWatcher) this.$routes;
                        if (watcher.cacheTimeMillis > 0L) {
                            ReentrantLock reentrantLock = watcher.lock;
                            reentrantLock.lock();
                            try {
                                // Same rule as case 23, keyed by Arrays.hashCode of the CRL bytes.
                                // That hash depends only on the contents, so two arrays with equal
                                // contents share one entry. The CallbackAdapter is told the error
                                // in every case.
                                watcher.crlTimestamps.put(Arrays.hashCode(crl), System.currentTimeMillis());
                            } finally {
                                reentrantLock.unlock();
                            }
                        }
                    }
                    ((CallbackAdapter) this.$trailingFlags).invoke(error);
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    RequestManager manager = (RequestManager) this.$routes;
                    // Cases 25 to 27 hand a StateMachine to collectAsCloseable on the owner's
                    // dispatcher or scope instead of launching on a runManager. Their selectors
                    // are 17, 19 and 21, and $useSwap must be a MultiTypeHolder.
                    ImageUtils.collectAsCloseable(manager.dispatcher, new StateMachine(this.$trailingFlags, result, manager, (MultiTypeHolder) this.$useSwap, 17));
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    SyncSession session = (SyncSession) this.$routes;
                    ImageUtils.collectAsCloseable(session.scope, new StateMachine(this.$trailingFlags, result, session, (MultiTypeHolder) this.$useSwap, 19));
                    return Unit.INSTANCE;
                }
            case 27:
                {
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    SyncChannel channel = (SyncChannel) this.$routes;
                    ImageUtils.collectAsCloseable(channel.scope, new StateMachine(this.$trailingFlags, result, channel, (MultiTypeHolder) this.$useSwap, 21));
                    return Unit.INSTANCE;
                }
            case 28:
                {
                    IssuingSubstep response = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter(response, "it");
                    // The IssuingSubstep is turned into a Result using the ResponseMapper and the
                    // CardBinder, and that Result resumes the ResumableCallback in $routes.
                    Result result = StatusUiUtils.mapTypedResult(response, (ResponseMapper) this.$trailingFlags, (request.CardBinder) this.$useSwap);
                    ((ResumableCallback) this.$routes).invokeSuspend(result);
                    return Unit.INSTANCE;
                }
            default:
                {
                    IssuingSubstep response = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter(response, "it");
                    // Reached for every $retry outside 0 to 28, and does the same work as case 28.
                    Result result = StatusUiUtils.mapTypedResult(response, (ResponseMapper) this.$trailingFlags, (request.CardBinder) this.$useSwap);
                    ((ResumableCallback) this.$routes).invokeSuspend(result);
                    return Unit.INSTANCE;
                }
        }
    }
}
