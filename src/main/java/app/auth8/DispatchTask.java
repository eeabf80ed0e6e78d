package app.auth8;

import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.cache.ResourceReleaseTask;
import app.checkout.SoundMode;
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import request.Action;
import request.Callback;
import ui.numeric.ContinuationRunner;

import androidx.fragment.app.Fragment;

/**
 * One deferred action for many owners: caseIndex picks what running it does with the three values
 * it was made with (first, second, third), whose types depend on the case.
 *
 * The completions of the other owners' requests and jobs (cases 3 to 9, 12, 13, 23, 24, 29)
 * are not written yet and fail with IllegalArgumentException naming the case.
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
                        Xa.p_2 appender = loader.pageState;
                        loader.pageState = null;
                        if (appender != null) {
                            appender.g(page.j, page.k);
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
            default:
                throw new IllegalArgumentException("No dispatch task case " + caseIndex);
        }
        return kotlin.Unit.INSTANCE;
    }

    // The request an answer belongs to; its holder is filled once the request was sent.
    private static Object requestOf(Object holder) {
        return Ya.t_2.valueOf(holder);
    }
}
