package app.auth8;

import app.certificate3.CertificateIssuance;
import app.certificate3.CertificateIssuer;
import app.certificate3.CertificateReissuer;
import app.certificate3.CertificateSession;
import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.cache.ResourceReleaseTask;
import app.checkout.SoundMode;
import app.contractor.ContractorStatusHandler;
import app.contractor2.ProcessContractorJob;
import app.contractor2.RequestSession;
import app.result.LoadResult;
import app.crypto.task.CryptoTask;
import app.download.DocumentFetcher;
import app.download2.SwitchTask;
import app.guide.task.RequestTask;
import cert.chain.AuthorizationUpdateAction;
import app.coroutine.ResultHolder;
import app.identification2.IdentificationPointsLoader;
import app.util5.TaskUtils;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import app.cache2.ResourceGuardE;
import app.drm2.DrmResourceHolder;
import app.job.StateMachine;
import app.util5.KeyEventCompat;
import app.data.Tag2;
import app.request2.SyncChannel;
import app.request2.SyncSession;
import app.session10.CloseableHolder;
import app.support.SupportHelpers;
import app.ui.sheet.FragmentBoxView;
import app.util5.ViewDataUtils;
import idpoint.ui.pocket.PocketLayout;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import request.Action;
import request.Callback;
import ui.numeric.ContinuationRunner;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function2;

/**
 * One deferred action for many owners: caseIndex picks what running it does with the three values
 * it was made with (first, second, third), whose types depend on the case.
 *
 * No owner's completion is written for case 9 (ProcessingSession has no implementer); it fails
 * with IllegalArgumentException naming the case.
 */
public final class DispatchTask implements Action {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int caseIndex;

    public DispatchTask(Object first, Object second, Object third, int caseIndex) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 1: {
                // The keys were marked non-active, if the answer is to the session's current request.
                // A failure is reported; the request goes out again when the app next comes to the
                // foreground, as long as the session is still started.
                DrmSession session = (DrmSession) second;
                if (requestOf(first) == session.keysRequest) {
                    session.keysRequest = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        app.tasks.DispatchTask done = session.session;
                        session.started = false;
                        session.keyIds = null;
                        session.session = null;
                        if (done != null) {
                            done.invoke();
                        }
                    } else {
                        ViewDataUtils.handleErrorDefault(session.errorManager, SupportHelpers.exceptionOrNull(result));
                    }
                }
                break;
            }
            case 2: {
                // The non-active keys arrived, if the answer is to the session's current request:
                // the session's work is done and its callback (SyncCallback 21) gets the key ids.
                // A failure is reported; in the foreground the keys are asked for again after a
                // pause (ContinuationRunner 22).
                KeyRequestSession session = (KeyRequestSession) second;
                if (requestOf(first) == session.request) {
                    session.request = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Callback listener = session.callback;
                        session.active = false;
                        session.callback = null;
                        if (listener != null) {
                            listener.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (session.started) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(session.runManager, new ContinuationRunner(timer, 22, session));
                            timer.value = retry;
                            session.pendingRequest = retry;
                        }
                        ViewDataUtils.handleErrorDefault(session.errorManager, SupportHelpers.exceptionOrNull(result));
                    }
                }
                break;
            }
            case 3: {
                // The certificate was registered, if the answer is to the session's current
                // request: the certificate is dropped (so coming back to the foreground sends
                // nothing more) and the session's callback runs. A failure is reported (with sound
                // only the first time); in the foreground it is sent again after a pause
                // (ContinuationRunner 23).
                CertificateSession session = (CertificateSession) second;
                if (requestOf(first) == session.request) {
                    session.request = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Action done = session.callback;
                        session.certificateManager.setCertificateRegistration(null);
                        session.callback = null;
                        session.awaiting = false;
                        if (done != null) {
                            done.invoke();
                        }
                    } else {
                        if (session.started) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(session.runManager, new ContinuationRunner(timer, 23, session));
                            timer.value = retry;
                            session.pendingRequest = retry;
                        }
                        ViewDataUtils.handleErrorWith(session.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(session.awaiting));
                        session.awaiting = true;
                    }
                }
                break;
            }
            case 4: {
                // The organization certificate was issued, if the answer is to the issuer's
                // current request: the issuer's work is done and its listener gets the answer. A
                // failure is reported (with sound only the first time); in the foreground it is
                // sent again after a pause (ContinuationRunner 24).
                CertificateIssuer issuer = (CertificateIssuer) second;
                if (requestOf(first) == issuer.request) {
                    issuer.request = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Callback listener = issuer.listener;
                        issuer.active = false;
                        issuer.awaiting = false;
                        issuer.listener = null;
                        if (listener != null) {
                            listener.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (issuer.started) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(issuer.runManager, new ContinuationRunner(timer, 24, issuer));
                            timer.value = retry;
                            issuer.pendingRequest = retry;
                        }
                        ViewDataUtils.handleErrorWith(issuer.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(issuer.awaiting));
                        issuer.awaiting = true;
                    }
                }
                break;
            }
            case 5:
            case 6: {
                // The qualified (5) or state-employee (6) certificate request was answered, if the
                // answer is to the issuance's current request (the contractor it carries is
                // already stored by ResumableCallback 3 / 4): the issuance is done and its callback
                // gets the answer. A failure is reported (with sound only the first time); in the
                // foreground the request goes out again after a pause (ContinuationRunner 25 / 26).
                CertificateIssuance issuance = (CertificateIssuance) second;
                if (requestOf(first) == issuance.activeRequest) {
                    issuance.activeRequest = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Function1 done = issuance.callback;
                        issuance.active = false;
                        issuance.running = false;
                        issuance.callback = null;
                        if (done != null) {
                            done.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (issuance.started) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(issuance.runManager, new ContinuationRunner(timer, caseIndex == 5 ? 25 : 26, issuance));
                            timer.value = retry;
                            issuance.pendingRequest = retry;
                        }
                        ViewDataUtils.handleErrorWith(issuance.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(issuance.running));
                        issuance.running = true;
                    }
                }
                break;
            }
            case 7: {
                // The certificate was reissued, if the answer is to the reissuer's current request
                // (the contractor it carries is already stored by ResumableCallback 5): the
                // reissuer is done and its callback gets the answer. A failure is reported (with
                // sound only the first time); in the foreground the request goes out again after a
                // pause (ContinuationRunner 27).
                CertificateReissuer reissuer = (CertificateReissuer) second;
                if (requestOf(first) == reissuer.requestHandle) {
                    reissuer.requestHandle = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Callback done = reissuer.result;
                        reissuer.active = false;
                        reissuer.busy = false;
                        reissuer.result = null;
                        if (done != null) {
                            done.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (reissuer.resumed) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(reissuer.runManager, new ContinuationRunner(timer, 27, reissuer));
                            timer.value = retry;
                            reissuer.processHandle = retry;
                        }
                        ViewDataUtils.handleErrorWith(reissuer.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(reissuer.busy));
                        reissuer.busy = true;
                    }
                }
                break;
            }
            case 8: {
                // The guides arrived, if the answer is to the fetcher's current request: the
                // fetch is done, later refreshes are silent, the guides are stored (the profile
                // follows them) and the callback gets them. A
                // failure is reported (with sound only the first time); in the foreground the
                // document is fetched again after a pause (ResourceReleaseTask 3).
                DocumentFetcher fetcher = (DocumentFetcher) second;
                if (requestOf(first) == fetcher.requestHandle) {
                    fetcher.requestHandle = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        Callback done = fetcher.callback;
                        fetcher.active = false;
                        fetcher.loaded = false;
                        fetcher.complete = true;
                        fetcher.callback = null;
                        fetcher.persistenceManager.setItems((java.util.List) ((Result.Success) result).value);
                        if (done != null) {
                            done.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (fetcher.resumed) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(fetcher.runManager, new ResourceReleaseTask(timer, 3, fetcher));
                            timer.value = retry;
                            fetcher.worker = retry;
                        }
                        ViewDataUtils.handleErrorWith(fetcher.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(fetcher.loaded));
                        fetcher.loaded = true;
                    }
                }
                break;
            }
            case 10: {
                // A page of identification points arrived, if the answer is to the loader's current
                // request: the points and the last-page flag go to the loader's page appender.
                IdentificationPointsLoader loader = (IdentificationPointsLoader) second;
                if (requestOf(first) == loader.request) {
                    loader.request = null;
                    Result result = (Result) third;
                    Ia.f_2 page = (Ia.f_2) SupportHelpers.getOrNull(result);
                    if (page != null) {
                        loader.running = false;
                        loader.complete = false;
                        Function2 appender = loader.pageState;
                        loader.pageState = null;
                        if (appender != null) {
                            appender.invoke(page.j, page.k);
                        }
                    } else {
                        // In the foreground the page is asked for again after a pause (ResourceReleaseTask
                        // 9); the failure is reported with sound only the first time.
                        if (loader.ready) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(loader.runManager, new ResourceReleaseTask(timer, 9, loader));
                            timer.value = retry;
                            loader.pendingRequest = retry;
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!loader.complete) {
                            loader.complete = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(loader.errorManager, SupportHelpers.exceptionOrNull(result), sound);
                    }
                }
                break;
            }
            case 11: {
                // The overlay was animated out: the held dismissal runs, the overlay's fragment is
                // hidden (as when the overlay was not shown), and the layout goes on after the
                // transition.
                PocketLayout layout = (PocketLayout) second;
                ((Function0) first).invoke();
                Function1 dismissed = layout.getDismissCallback();
                if (dismissed != null) {
                    dismissed.invoke(Boolean.FALSE);
                }
                ((Action) third).invoke();
                break;
            }
            case 12: {
                // The contractor arrived, if the answer is to the job's current request (the
                // update is already stored by ResumableCallback 16): the job is done and its
                // status handler gets the contractor. A failure is reported (with sound only the
                // first time); in the foreground the contractor is asked for again after a pause
                // (ResourceReleaseTask 19).
                ProcessContractorJob job = (ProcessContractorJob) second;
                if (requestOf(first) == job.primaryHandle) {
                    job.primaryHandle = null;
                    Result result = (Result) third;
                    Object contractor = SupportHelpers.getOrNull(result);
                    if (contractor != null) {
                        ContractorStatusHandler handler = job.requestState;
                        job.started = false;
                        job.active = false;
                        job.requestState = null;
                        if (handler != null) {
                            handler.invoke(contractor);
                        }
                    } else {
                        if (job.completed) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(job.runManager, new ResourceReleaseTask(timer, 19, job));
                            timer.value = retry;
                            job.secondaryHandle = retry;
                        }
                        ViewDataUtils.handleErrorWith(job.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(job.active));
                        job.active = true;
                    }
                }
                break;
            }
            case 13: {
                // A page of contractors arrived, if the answer is to the session's current search:
                // the search is done and the list's callback (ResumableCallback 6) gets the page as
                // the LoadResult it reads (the answer's contractors, and whether it is the last page).
                // A failure is reported (with sound only the first time); in the foreground the
                // search goes out again after a pause (ResourceReleaseTask 21).
                RequestSession session = (RequestSession) second;
                if (requestOf(first) == session.request) {
                    session.request = null;
                    Result result = (Result) third;
                    Object page = SupportHelpers.getOrNull(result);
                    if (page != null) {
                        app.certificate3.ResumableCallback done = session.callback;
                        session.active = false;
                        session.finishing = false;
                        session.callback = null;
                        if (done != null) {
                            done.invoke(new LoadResult((List) ((Ia.f_2) page).j, (Boolean) ((Ia.f_2) page).k));
                        }
                    } else {
                        if (session.loading) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(session.runManager, new ResourceReleaseTask(timer, 21, session));
                            timer.value = retry;
                            session.resource = retry;
                        }
                        ViewDataUtils.handleErrorWith(session.errorManager, SupportHelpers.exceptionOrNull(result), firstReport(session.finishing));
                        session.finishing = true;
                    }
                }
                break;
            }
            case 14: {
                // A new password candidate (AuthFlowPresenter, GeneratePasswordRequest) is drawn on
                // the crypto engine; the generator's completion (ResultDispatcher 23) hands it, or
                // null after a failure, to the callback on the run manager.
                DrmResourceHolder generator = (DrmResourceHolder) first;
                Result outcome;
                try {
                    outcome = new Success(KeyEventCompat.presenterOf(generator.cryptoManager).generateRandomString());
                } catch (Throwable error) {
                    outcome = new Failure(error);
                }
                TaskUtils.launch(generator.runManager, new app.auth.ResultDispatcher(second, generator, outcome, third, 23), 3);
                break;
            }
            case 16: {
                // The box has closed over the fragment that was hidden: it is dismissed, then the
                // caller's action runs.
                FragmentBoxView box = (FragmentBoxView) first;
                Function1 dismiss = box.dismissListener;
                if (dismiss != null) {
                    dismiss.invoke((Fragment) second);
                }
                ((Action) third).invoke();
                break;
            }
            case 17: {
                // The keys left the device's key store (CloseableHolder.deleteKeys, StateMachine
                // 4), if that is still the holder's job: the job is dropped and the caller's
                // callback goes on.
                CloseableHolder keyStore = (CloseableHolder) second;
                if (requestOf(first) == keyStore.closeable) {
                    keyStore.closeable = null;
                    ((Callback) third).invoke(kotlin.Unit.INSTANCE);
                }
                break;
            }
            case 23: {
                // The storage token is tried with the session already open (RegistrationFlow's
                // token check): whether a password candidate is stored and the safe PIN encrypted
                // for the administrator, or null (locked) when that fails. The job's completion
                // (StateMachine 12) hands the SessionCallback OpenedPassword or LockedState.
                CryptoTask task = (CryptoTask) first;
                Ia.f_2 opened;
                try {
                    app.crypto4.CryptoControllerWrapper presenter = KeyEventCompat.presenterOf(task.cryptoManager);
                    String candidate = presenter.readPasswordCandidate();
                    byte[] safePin = presenter.encryptSafePin();
                    opened = new Ia.f_2(candidate != null, safePin);
                } catch (Throwable locked) {
                    opened = null;
                }
                TaskUtils.launch(task.runManager, new StateMachine(second, task, opened, third, 12), 3);
                break;
            }
            case 24: {
                // The password recovery's close (CryptoTaskWithResult): the crypto session is
                // closed; the job's completion (StateMachine 13) runs the action and reports a
                // failure silently.
                app.crypto.task.CryptoTaskWithResult task = (app.crypto.task.CryptoTaskWithResult) first;
                Result closed;
                try {
                    KeyEventCompat.presenterOf(task.cryptoManager).closeSession();
                    closed = new Success(kotlin.Unit.INSTANCE);
                } catch (Throwable failure) {
                    closed = new Failure(failure);
                }
                TaskUtils.launch(task.runManager, new StateMachine(second, task, third, closed, 13), 3);
                break;
            }
            case 25: {
                // The application version and the system label go into every later request.
                SyncSession session = (SyncSession) first;
                session.protocol = (Tag2) second;
                session.sessionId = (String) third;
                break;
            }
            case 26: {
                SyncChannel channel = (SyncChannel) first;
                channel.protocol = (Tag2) second;
                channel.sessionId = (String) third;
                break;
            }
            case 28: {
                // The token check (AuthFlowPresenter variant 5) runs on the crypto engine; its
                // outcome goes to the check job's completion (StateMachine 25) on the run manager,
                // which hands the TokenCallback TRUE, FALSE or null.
                ResourceGuardE tokenCheck = (ResourceGuardE) first;
                Result outcome;
                try {
                    KeyEventCompat.presenterOf(tokenCheck.cryptoManager).inspectToken();
                    outcome = new Success(kotlin.Unit.INSTANCE);
                } catch (Throwable error) {
                    outcome = new Failure(error);
                }
                TaskUtils.launch(tokenCheck.runManager, new StateMachine(second, tokenCheck, outcome, third, 25), 3);
                break;
            }
            case 29: {
                // The EDO login was answered, if the answer is to the task's current login: the
                // task is done and its session gets the token (null when there is none). A failure
                // is reported; in the foreground the login goes out again after a pause
                // (SwitchTask 25).
                RequestTask task = (RequestTask) second;
                if (requestOf(first) == task.primaryResource) {
                    task.primaryResource = null;
                    Result result = (Result) third;
                    if (result instanceof Result.Success) {
                        AuthorizationUpdateAction session = task.session;
                        task.running = false;
                        task.request = null;
                        task.session = null;
                        if (session != null) {
                            session.invoke(((Result.Success) result).value);
                        }
                    } else {
                        if (task.inForeground) {
                            ResultHolder timer = new ResultHolder();
                            AutoCloseable retry = TaskUtils.repeatFlow(task.runManager, new SwitchTask(timer, 25, task));
                            timer.value = retry;
                            task.secondaryResource = retry;
                        }
                        ViewDataUtils.handleErrorDefault(task.errorManager, SupportHelpers.exceptionOrNull(result));
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("No dispatch task case " + caseIndex);
        }
        return kotlin.Unit.INSTANCE;
    }

    // A failure is reported with sound only when it is the first one in a row.
    private static SoundMode firstReport(boolean reported) {
        return reported ? SoundMode.SILENT : SoundMode.DEFAULT;
    }

    // The request an answer belongs to; its holder is filled once the request was sent.
    private static Object requestOf(Object holder) {
        return Ya.t_2.valueOf(holder);
    }
}
