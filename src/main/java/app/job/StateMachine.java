/*
 * Dispatches on an integer state to one of thirty branches: cases 0 through 28 plus a default.
 * Each branch reads the four captured Object fields with its own casts and meanings. Worker
 * branches 1, 14, 23 and 26 call the crypto controller, wrap the outcome as Success or Failure,
 * and launch a follow-up StateMachine in state 2, 15, 24 or 27 through the holder's runManager;
 * branch 4 launches a DispatchTask instead. Every branch other than 0, 1, 4, 14, 23 and 26 first
 * compares the value t_2.valueOf derives from owner with a handle stored on a job or operation,
 * and acts only on a match, clearing that handle first. Branches 17, 19 and 21 turn an HTTP
 * outcome into a retry, an Answer or a TransportFailure, while 5, 6, 7, 16, 18 and 20 start an
 * operation whose pending handle still matches.
 */
package app.job;

import A2.o_2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import passwords.IdleState;
import passwords.LockedState;
import passwords.OpenedPassword;
import passwords.OpenedPasswordAlt;


import app.checkout.SoundMode;

import app.crypto5.SimpleCryptoJob;

import contractor.InvitationHandler;

import app.crypto4.CryptoControllerWrapper;

import app.session5.DeferredCallback;
import app.session5.ProcessingGateway;

import crypto.CryptoJob;
import crypto.FileCryptoTask;

import app.data.Failure;
import app.data.Result;
import app.data.Success;

import decryption.DecryptedFile;
import decryption.FileMarker;

import app.installer.MultiTypeHolder;

import app.scene.SceneCallbacks;

import app.dispatch.CallbackDispatcher;
import app.dispatch.TypefaceCompatBase;

import app.download2.DownloadManager2;
import app.download2.FileDownload;
import app.download2.FileSession;
import app.download2.FileUpload;
import app.download2.HttpFileLoader;
import app.download2.UploadManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import errors.DecryptionFailedError;
import errors.InvalidPasswordError;
import errors.ErrorFactory;
import errors.FlowError;

import esign.session.FileSigningCallback;
import esign.session.WorkflowUpdateCallback;

import http2.HttpResponse;
import http2.NetworkError;
import http2.ConnectionError;

import idpoint.impl_window.common.root_fragment.scene.SceneFragment;

import app.dispatch2.CancelableResource;

import app.issuing.IssuingStep;

import app.request.Callback;

import app.auth8.DispatchTask;

import app.mapper.ScreenFactory;

import model.Address;
import android.app.CertificateRequestInfo;
import android.app.CsrData;

import idpoint.ui.pocket.PocketLayout;

import app.presenter.NavigationFragment;

import registration.TokenCallback;

import app.request2.Answer;
import app.request2.PendingRequest;
import app.request2.RequestManager;
import app.request2.RequestMode;
import app.request2.RequestOperation;
import app.request2.SyncChannel;
import app.request2.SyncOperation;
import app.request2.SyncSession;
import app.request2.TransportFailure;

import app.support.SupportHelpers;

import scene.ProgressAction;
import scene.RootSceneFragment;

import app.crypto2.EmptyResult;
import app.crypto2.EncryptedPassword;

import app.session10.CloseableHolder;
import app.session10.JobHolder;
import app.session10.ResourceHolder;

import util.PasswordState;

import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;
import app.cache2.ResourceGuardE;

import app.crypto.task.CryptoTask;
import app.crypto.task.CryptoTaskWithResult;
import app.crypto.task.PasswordCryptoTask;

import app.tls.certificate.CertificateFlow;

import app.util5.KeyEventCompat;
import app.util5.AppUtils3;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;

import app.crypto.ResourceWrapper;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Runs one of several deferred actions, chosen by state, on the captured objects.
public final class StateMachine implements request.Action {
    /**
     * Selects the branch run by a(); any value outside 0 to 28, negative ones included, runs the
     * default branch. The meaning of the four Object fields below depends entirely on this value.
     */
    public final int state;
    /**
     * In the handle-checking branches this is the value passed to t_2.valueOf and compared by
     * reference with a stored handle; in branches 0, 1, 4, 14, 23 and 26 it is the scene or job
     * the branch works on.
     */
    public final Object owner;
    /**
     * Usually the job, holder or manager. It is the ProgressAction in branch 0, the
     * CertificateRequestInfo in 1 and 26, the key list in 4, the request text in 14 and 23, and
     * the Result in 17, 19 and 21.
     */
    public final Object input;
    /**
     * Usually the callback or target. It is the NavigationFragment to show in branch 0, the
     * transaction reference that worker branches pass on, the pair in 12, and the Result in 8, 15,
     * 24 and 25.
     */
    public final Object result;
    /**
     * The Result in the generic completions (2, 3, 9, 10, 11, 13, 22, 27, 28 and default); the
     * callback in 8, 12, 15, 24, 25 and the worker branches; the MultiTypeHolder in the start and
     * request branches; the fragment to hide in 0.
     */
    public final Object extra;

    /**
     * State comes last here but is stored first. Code building a follow-up must put each value in
     * the slot the target branch reads: state 2 expects the callback third and the Result fourth,
     * while state 15 expects the reverse.
     */
    public StateMachine(Object owner, Object input, Object result, Object extra, int state) {
        this.state = state;
        this.owner = owner;
        this.input = input;
        this.result = result;
        this.extra = extra;
    }

    /** The same as {@link #a}: a panel switch's end (state 0) is handed on as an action (TransitionListener). */
    @Override
    public final Object invoke() {
        return a();
    }

    /**
     * Every branch returns Unit.INSTANCE, so its whole effect lies in the calls it makes and the
     * fields it sets on the captured objects.
     */
    @Override
    public final Object a() {
        switch (this.state) {
            case 0: {
                // Branch 0 treats owner as the scene whose panel switch has ended and first hides
                // the outgoing fragment held in extra.
                final SceneFragment sceneView = (SceneFragment) this.owner;
                final FragmentManager childFragmentManager = sceneView.getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                fragmentTransaction.hide((NavigationFragment) this.extra);
                // commitAllowingStateLoss commits the hide even after the host's state has been
                // saved, at the cost that this hide may be missing from that saved state.
                fragmentTransaction.commitAllowingStateLoss();
                final RootSceneFragment view = ScreenFactory.findFirstOfType(sceneView);
                if (view != null) {
                    // The scene counts as active only when the root PocketLayout is neither
                    // blurred nor suspended. Otherwise activeScene is null, the identity check
                    // below fails, and the root's callbacks are skipped.
                    final Object activeScene =
                            ((PocketLayout) view.requireView()).getBlurred()
                                    || ((PocketLayout) view.requireView()).getSuspended()
                                            ? null
                                            : view.getSceneFragment();
                    // This is a reference comparison, so the root's callbacks fire only when this
                    // exact SceneFragment is the root's current scene.
                    if (sceneView == activeScene) {
                        final SceneCallbacks dialogController = view.getCallbacks();
                        if (dialogController != null) {
                            dialogController.invoke();
                        }
                    }
                }
                // The ProgressAction in input is optional, and null skips it. It runs after the
                // hide and the root callbacks, and before the next fragment is shown.
                final ProgressAction progressAction = (ProgressAction) this.input;
                if (progressAction != null) {
                    progressAction.run();
                }
                // The transition flag is cleared here. Any animate flag or callback queued during
                // the transition is read and reset before showNavigationFragment, so values stored
                // by that call itself are not wiped afterwards.
                sceneView.transitionInProgress = false;
                final boolean pendingAnimate = sceneView.pendingAnimate;
                final ProgressAction pendingCallback = sceneView.pendingCallback;
                sceneView.pendingAnimate = false;
                sceneView.pendingCallback = null;
                // Shows the fragment from result with the queued animate flag and callback; with
                // nothing queued, these are false and null.
                sceneView.showNavigationFragment((NavigationFragment) this.result, pendingAnimate,
                        pendingCallback);
                return Unit.INSTANCE;
            }
            case 1: {
                // Branch 1 opens a session for the request through the controller reached from
                // holder.cryptoManager. Any throwable becomes a Failure, so the follow-up below is
                // launched on every path.
                final JobHolder holder = (JobHolder) this.owner;
                final CertificateRequestInfo requestInfo = (CertificateRequestInfo) this.input;
                Result outcome;
                try {
                    final Address address = KeyEventCompat.presenterOf(holder.cryptoManager)
                            .controller.openSession(requestInfo);
                    outcome = new Success(address);
                } catch (final Throwable t) {
                    outcome = new Failure(t);
                }
                final ProcessingGateway runManager = holder.runManager;
                final Object transactionRef = this.result;
                final Function1 callback = (Function1) this.extra;
                // Launches state 2 with owner set to transactionRef, input to holder, result to
                // callback and extra to outcome, matching how branch 2 casts them. Each launch in
                // this class passes 3 to TaskUtils.launch.
                TaskUtils.launch(runManager, new StateMachine(transactionRef, holder, callback, outcome, 2), 3);
                return Unit.INSTANCE;
            }
            case 2: {
                // Branch 2 delivers branch 1's outcome. If holder.closeable is no longer this same
                // instance, the outcome is dropped without calling the callback or the error
                // manager.
                final Object transaction = t_2.valueOf(this.owner);
                final JobHolder holder = (JobHolder) this.input;
                if ((AutoCloseable) transaction == holder.closeable) {
                    // The handle is cleared before any callback runs, so a second delivery
                    // carrying the same handle no longer matches and does nothing.
                    holder.closeable = null;
                    final Result outcome = (Result) this.extra;
                    // getOrNull yields the Success value, or null for a Failure, so the callback
                    // runs on both paths; it also gets null when a Success holds null.
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((Function1) this.result).invoke(onError);
                    // exceptionOrNull is null for a Success, and handleErrorDefault is called on
                    // both paths with whatever it returns.
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(holder.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Branch 3 follows the same delivery pattern as branch 2 for a ResourceHolder,
                // passing the value to an IssuingStep.
                final Object transaction = t_2.valueOf(this.owner);
                final ResourceHolder resourceHolder = (ResourceHolder) this.input;
                if ((AutoCloseable) transaction == resourceHolder.closeable) {
                    resourceHolder.closeable = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((IssuingStep) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(resourceHolder.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Branch 4 asks the controller from closeableHolder.cryptoManager to delete the
                // keys named by each string in the input list.
                final CloseableHolder closeableHolder = (CloseableHolder) this.owner;
                final List list = (List) this.input;
                // A key that throws is skipped. That error is swallowed, the remaining keys are
                // still tried, and the dispatch below still runs.
                try {
                    final CryptoControllerWrapper controller = KeyEventCompat.presenterOf(closeableHolder.cryptoManager);
                    final Iterator<String> iterator = ((List<String>) list).iterator();
                    while (iterator.hasNext()) {
                        try {
                            controller.deleteKeys(iterator.next());
                        }
                        catch (final Throwable t) {}
                    }
                }
                catch (final Throwable t) {}
                final ProcessingGateway runManager = closeableHolder.runManager;
                final Object transactionRef = this.result;
                final Callback deletionCallback = (Callback) this.extra;
                // The DispatchTask with code 17 is launched even when every deletion failed,
                // carrying on transactionRef, the holder and the deletion callback.
                TaskUtils.launch(runManager, new DispatchTask(transactionRef, closeableHolder, deletionCallback, 17), 3);
                return Unit.INSTANCE;
            }
            case 5: {
                // Branch 5 uses PROPERTIES[2] to pick which FileSession the MultiTypeHolder in
                // extra returns. A null session means nothing is pending, and the branch does
                // nothing.
                final eb.c_2 property = DownloadManager2.PROPERTIES[2];
                final FileSession fileSession = (FileSession) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (fileSession != null) {
                    final AutoCloseable secondResource = fileSession.secondResource;
                    final Object timeout = t_2.valueOf(this.owner);
                    // The request starts only when the session's secondResource is the same
                    // instance as the derived value. The field is cleared before startRequest, so
                    // the session no longer holds that handle when the request begins.
                    if (secondResource == (AutoCloseable) timeout) {
                        fileSession.secondResource = null;
                        ((DownloadManager2) this.input).startRequest((FileSession) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                final eb.c_2 property = UploadManager.properties[3];
                // Branch 6 follows branch 5's pattern with UploadManager.properties[3] and a
                // FileDownload's pendingHandle, sending a HEAD request when the handle matches.
                final FileDownload fileDownload = (FileDownload) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (fileDownload != null) {
                    final AutoCloseable pendingHandle = fileDownload.pendingHandle;
                    final Object timeout = t_2.valueOf(this.owner);
                    if (pendingHandle == (AutoCloseable) timeout) {
                        fileDownload.pendingHandle = null;
                        ((UploadManager) this.input).sendHeadRequest((FileDownload) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                final eb.c_2 property = HttpFileLoader.delegates[2];
                // Branch 7 follows the same pattern with HttpFileLoader.delegates[2] and a
                // FileUpload's activeCall, starting the download when the handle matches.
                final FileUpload fileUpload = (FileUpload) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (fileUpload != null) {
                    final AutoCloseable activeCall = fileUpload.activeCall;
                    final Object timeout = t_2.valueOf(this.owner);
                    if (activeCall == (AutoCloseable) timeout) {
                        fileUpload.activeCall = null;
                        ((HttpFileLoader) this.input).startDownload((FileUpload) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 8 delivers a decryption outcome to the callback in extra, but only while
                // the task's resource is still this handle.
                final crypto.CryptoTask decryptionTask = (crypto.CryptoTask) this.input;
                if ((AutoCloseable) transaction == decryptionTask.resource) {
                    decryptionTask.resource = null;
                    final Result outcome = (Result) this.result;
                    final app.cert.DispatchTask callback = (app.cert.DispatchTask) this.extra;
                    if (outcome instanceof Success) {
                        // A Success must hold a byte array, which reaches the callback wrapped in
                        // a DecryptedFile.
                        final byte[] decryptedFile = (byte[]) ((Success) outcome).value;
                        callback.run(new DecryptedFile(decryptedFile));
                    } else {
                        // Result is handled only as Success or Failure; any other subtype throws
                        // o_2.
                        if (!(outcome instanceof Failure)) {
                            throw new o_2();
                        }
                        final Throwable error = ((Failure) outcome).error;
                        // A file that none of the keys decrypts gets its own marker (the task
                        // can't be decrypted) and is not reported to the error manager.
                        if (error == DecryptionFailedError.INSTANCE) {
                            callback.run(FileMarker.CANCELLED);
                        } else {
                            // Any other failure yields FAILED and is reported to the task's error
                            // manager.
                            callback.run(FileMarker.FAILED);
                            ViewDataUtils.handleErrorDefault(decryptionTask.errorManager, error);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 9 follows branch 2's delivery pattern for a CryptoJob's resource, passing
                // the value to a FileSigningCallback.
                final CryptoJob cryptoJob = (CryptoJob) this.input;
                if ((AutoCloseable) transaction == cryptoJob.resource) {
                    cryptoJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((FileSigningCallback) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(cryptoJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 10 delivers to a WorkflowUpdateCallback. Branch 11 uses the same
                // FileCryptoTask.resource field with a FileSigningCallback, so whichever handle is
                // stored there decides which of the two deliveries runs.
                final FileCryptoTask workflowJob = (FileCryptoTask) this.input;
                if ((AutoCloseable) transaction == workflowJob.resource) {
                    workflowJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((WorkflowUpdateCallback) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(workflowJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                final Object transaction = t_2.valueOf(this.owner);
                final FileCryptoTask workflowJob = (FileCryptoTask) this.input;
                if ((AutoCloseable) transaction == workflowJob.resource) {
                    workflowJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((FileSigningCallback) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(workflowJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 12 takes no Result. A null pair yields LockedState; otherwise j is
                // unboxed as the flag and k read as the bytes. For example, a pair of true and
                // some bytes gives OpenedPassword(bytes, true).
                final CryptoTask cryptoTask = (CryptoTask) this.input;
                if ((AutoCloseable) transaction == cryptoTask.task) {
                    cryptoTask.task = null;
                    final Function1 callback = (Function1) this.extra;
                    final Ia.f_2 pair = (Ia.f_2) this.result;
                    if (pair == null) {
                        callback.invoke(LockedState.INSTANCE);
                    } else {
                        final boolean booleanValue = (Boolean) pair.j;
                        final byte[] bytes = (byte[]) pair.k;
                        callback.invoke(new OpenedPassword(bytes, booleanValue));
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 13 calls the Function0 with no argument on both success and failure. Only
                // the error is passed on, and with SoundMode.SILENT instead of the default
                // handling used elsewhere.
                final CryptoTaskWithResult cryptoTaskWithResult = (CryptoTaskWithResult) this.input;
                if ((AutoCloseable) transaction == cryptoTaskWithResult.task) {
                    cryptoTaskWithResult.task = null;
                    ((Function0) this.result).invoke();
                    final Throwable errorDelivery = SupportHelpers.exceptionOrNull((Result) this.extra);
                    final SoundMode mode = SoundMode.SILENT;
                    ViewDataUtils.handleErrorWith(cryptoTaskWithResult.errorManager, errorDelivery, mode);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                // Branch 14 opens a session with the given text, then gathers a candidate flag and
                // pin bytes into a pair for branch 15.
                final PasswordCryptoTask passwordTask = (PasswordCryptoTask) this.owner;
                final String text = (String) this.input;
                Result outcome;
                try {
                    final ResourceWrapper cryptoManager = passwordTask.cryptoManager;
                    final CryptoControllerWrapper presenter = KeyEventCompat.presenterOf(cryptoManager);
                    final CryptoControllerWrapper cryptoController = (CryptoControllerWrapper) cryptoManager.resource;
                    // The session is opened through presenterOf(cryptoManager), while the two
                    // reads below go through cryptoManager.resource cast directly.
                    presenter.openSession(text);
                    byte[] bytes = null;
                    String passwordCandidate = null;
                    // Each read has its own catch, so either can fail without failing the outcome.
                    // If readPasswordCandidate throws and encryptSafePin returns bytes, the
                    // outcome is a Success holding the pair (false, bytes).
                    try {
                        passwordCandidate = cryptoController.readPasswordCandidate();
                    }
                    catch (final Throwable t) {}
                    try {
                        bytes = cryptoController.encryptSafePin();
                    }
                    catch (final Throwable t) {}
                    final Boolean hasCandidate = passwordCandidate != null;
                    outcome = new Success(new Ia.f_2(hasCandidate, bytes));
                } catch (final FlowError error) {
                    outcome = new Failure(error);
                }
                final ProcessingGateway runManager = passwordTask.runManager;
                final Object transactionRef = this.result;
                final Function1 callback = (Function1) this.extra;
                // State 15 is built with the outcome third and the callback fourth, the slots
                // branch 15 reads.
                TaskUtils.launch(runManager, new StateMachine(transactionRef, passwordTask, outcome, callback, 15), 3);
                return Unit.INSTANCE;
            }
            case 15: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 15 maps a Success pair to OpenedPasswordAlt, reading j and k as branch 12
                // does, and only while passwordCryptoTask.task is still this handle.
                final PasswordCryptoTask passwordCryptoTask = (PasswordCryptoTask) this.input;
                if ((AutoCloseable) transaction == passwordCryptoTask.task) {
                    passwordCryptoTask.task = null;
                    final Result outcome = (Result) this.result;
                    final Function1 callback = (Function1) this.extra;
                    if (outcome instanceof Success) {
                        final Ia.f_2 pair = (Ia.f_2) ((Success) outcome).value;
                        final boolean booleanValue = (Boolean) pair.j;
                        final byte[] bytes = (byte[]) pair.k;
                        callback.invoke(new OpenedPasswordAlt(bytes, booleanValue));
                    } else {
                        if (!(outcome instanceof Failure)) {
                            throw new o_2();
                        }
                        final Throwable error = ((Failure) outcome).error;
                        // Errors matching InvalidPasswordError.INSTANCE map to IGNORED and are not
                        // reported. All others map to FAILED and are reported.
                        if (Intrinsics.areEqual(error, InvalidPasswordError.INSTANCE)) {
                            callback.invoke(IdleState.IGNORED);
                        } else {
                            callback.invoke(IdleState.FAILED);
                            ViewDataUtils.handleErrorDefault(passwordCryptoTask.errorManager, error);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 16: {
                final eb.c_2 property = RequestManager.PROPERTIES[2];
                // Branch 16 starts the RequestOperation at PROPERTIES[2] when its scheduled handle
                // still matches, clearing the handle before startOperation.
                final RequestOperation requestOperation = (RequestOperation) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (requestOperation != null) {
                    final AutoCloseable scheduled = requestOperation.scheduled;
                    final Object timeout = t_2.valueOf(this.owner);
                    if (scheduled == (AutoCloseable) timeout) {
                        requestOperation.scheduled = null;
                        ((RequestManager) this.input).startOperation((RequestOperation) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 17: {
                final eb.c_2 property = RequestManager.PROPERTIES[1];
                // Branch 17 settles an HTTP outcome for the operation at PROPERTIES[1], but only
                // while its request handle is this same instance.
                final RequestOperation operation = (RequestOperation) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (operation != null) {
                    final AutoCloseable request = operation.request;
                    final Object transfer = t_2.valueOf(this.owner);
                    if (request == (AutoCloseable) transfer) {
                        operation.request = null;
                        final Result outcome = (Result) this.input;
                        final RequestMode persistentMode = RequestMode.PERSISTENT;
                        final AbstractCollection flags = operation.flags;
                        final RequestManager requestManager = (RequestManager) this.result;
                        if (outcome instanceof Success) {
                            final HttpResponse response = (HttpResponse) ((Success) outcome).value;
                            final boolean pending = operation.request != null || operation.scheduled != null;
                            DeferredCallback listener;
                            // A 401 is checked before any flag and applies to every operation.
                            // With a sessionListener set, the listener runs and the operation is
                            // retried without touching attempts; with no listener, a 401 takes the
                            // normal path below.
                            if (response.statusCode == 401 && (listener = requestManager.sessionListener) != null) {
                                listener.invoke();
                                requestManager.scheduleRetry(operation);
                            } else {
                                final boolean persistent = flags.contains(persistentMode);
                                final int statusCode = response.statusCode;
                                int attempts;
                                // Server errors are retried only for PERSISTENT operations while
                                // attempts is below 2. Starting from 0, the first and second
                                // server errors are retried (attempts becomes 1, then 2), and the
                                // third finishes as an Answer.
                                if (persistent && AppUtils3.isServerError(statusCode) && (attempts = operation.attempts) < 2) {
                                    operation.attempts = attempts + 1;
                                    requestManager.scheduleRetry(operation);
                                } else {
                                    // The body is deserialized only when the operation finishes,
                                    // so retried responses are never parsed.
                                    final Object body = TypefaceCompatBase.deserializeObject(response.data);
                                    requestManager.finishOperation(operation, new Answer(statusCode, body));
                                }
                            }
                        } else {
                            if (!(outcome instanceof Failure)) {
                                throw new o_2();
                            }
                            // A persistent operation that hits ConnectionError is retried only
                            // while the manager is online. When offline, it is neither retried nor
                            // finished here.
                            if (flags.contains(persistentMode) && Intrinsics.areEqual(((Failure) outcome).error,
                                    ConnectionError.INSTANCE)) {
                                if (requestManager.online) {
                                    requestManager.scheduleRetry(operation);
                                }
                            } else {
                                // Every other failure is cast to NetworkError and finishes as a
                                // TransportFailure, so such a failure must hold a NetworkError or
                                // the cast throws.
                                final NetworkError error = (NetworkError) ((Failure) outcome).error;
                                requestManager.finishOperation(operation, new TransportFailure(error));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 18: {
                final eb.c_2 property = SyncSession.properties[2];
                // Branch 18 starts the SyncSession's PendingRequest at properties[2] when its
                // cleanup handle still matches.
                final PendingRequest pendingRequest = (PendingRequest) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (pendingRequest != null) {
                    final AutoCloseable cleanup = pendingRequest.cleanup;
                    final Object timeout = t_2.valueOf(this.owner);
                    if (cleanup == (AutoCloseable) timeout) {
                        pendingRequest.cleanup = null;
                        ((SyncSession) this.input).startOperation((PendingRequest) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 19: {
                final eb.c_2 property = SyncSession.properties[1];
                // Branch 19 mirrors branch 17 with no 401 branch. Persistence comes from
                // pendingRequest.persistent, and the active flag takes the place of online.
                final PendingRequest pendingRequest = (PendingRequest) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (pendingRequest != null) {
                    final AutoCloseable resource = pendingRequest.resource;
                    final Object transfer = t_2.valueOf(this.owner);
                    if (resource == (AutoCloseable) transfer) {
                        pendingRequest.resource = null;
                        final Result outcome = (Result) this.input;
                        final SyncSession syncSession = (SyncSession) this.result;
                        final boolean persistent = pendingRequest.persistent;
                        if (outcome instanceof Success) {
                            final HttpResponse response = (HttpResponse) ((Success) outcome).value;
                            final boolean pending = pendingRequest.resource != null || pendingRequest.cleanup != null;
                            int attempts;
                            // Same bound as branch 17: from 0 attempts, two server errors are
                            // rescheduled and the third is finished with the parsed body.
                            if (persistent && AppUtils3.isServerError(response.statusCode) && (attempts = pendingRequest.attempts) < 2) {
                                pendingRequest.attempts = attempts + 1;
                                syncSession.scheduleOperation(pendingRequest);
                            } else {
                                final Object body = TypefaceCompatBase.deserializeObject(response.data);
                                final int statusCode = response.statusCode;
                                syncSession.finishOperation(pendingRequest, new Answer(statusCode, body));
                            }
                        } else {
                            if (!(outcome instanceof Failure)) {
                                throw new o_2();
                            }
                            if (persistent && Intrinsics.areEqual(((Failure) outcome).error, ConnectionError.INSTANCE)) {
                                // An inactive session leaves a persistent connection failure
                                // unscheduled and unfinished.
                                if (syncSession.active) {
                                    syncSession.scheduleOperation(pendingRequest);
                                }
                            } else {
                                final NetworkError error = (NetworkError) ((Failure) outcome).error;
                                syncSession.finishOperation(pendingRequest, new TransportFailure(error));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 20: {
                final eb.c_2 property = SyncChannel.properties[2];
                // Branch 20 starts the SyncOperation at properties[2] when its secondaryHandle
                // still matches.
                final SyncOperation syncOperation = (SyncOperation) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (syncOperation != null) {
                    final AutoCloseable secondaryHandle = syncOperation.secondaryHandle;
                    final Object timeout = t_2.valueOf(this.owner);
                    if (secondaryHandle == (AutoCloseable) timeout) {
                        syncOperation.secondaryHandle = null;
                        ((SyncChannel) this.input).startOperation((SyncOperation) this.result);
                    }
                }
                return Unit.INSTANCE;
            }
            case 21: {
                final eb.c_2 property = SyncChannel.properties[1];
                // Branch 21 mirrors branch 19 for a SyncChannel, with an extra password-state
                // check ahead of the retry rules.
                final SyncOperation operation = (SyncOperation) ((MultiTypeHolder) this.extra).getReferenceValue(property);
                if (operation != null) {
                    final AutoCloseable handle = operation.handle;
                    final Object transfer = t_2.valueOf(this.owner);
                    if (handle == (AutoCloseable) transfer) {
                        operation.handle = null;
                        final Result outcome = (Result) this.input;
                        final SyncChannel syncChannel = (SyncChannel) this.result;
                        final boolean persistent = operation.persistent;
                        if (outcome instanceof Success) {
                            final HttpResponse response = (HttpResponse) ((Success) outcome).value;
                            final boolean pending = operation.handle != null || operation.secondaryHandle != null;
                            // Here the body is parsed before any decision, because toPasswordState
                            // needs both the status code and the body.
                            final Object body = TypefaceCompatBase.deserializeObject(response.data);
                            final int statusCode = response.statusCode;
                            final PasswordState passwordState = AppUtils3.toPasswordState(statusCode, body);
                            // When toPasswordState returns a value and listener.h returns true for
                            // it, the operation is rescheduled without counting toward retryCount;
                            // otherwise the server-error retry and finish rules apply.
                            if (passwordState != null && (Boolean) syncChannel.listener.h(passwordState)) {
                                syncChannel.scheduleOperation(operation);
                            }
                            else {
                                int retryCount;
                                if (persistent && AppUtils3.isServerError(statusCode) && (retryCount = operation.retryCount) < 2) {
                                    operation.retryCount = retryCount + 1;
                                    syncChannel.scheduleOperation(operation);
                                } else {
                                    syncChannel.finishOperation(operation, new Answer(statusCode, body));
                                }
                            }
                        } else {
                            if (!(outcome instanceof Failure)) {
                                throw new o_2();
                            }
                            if (persistent && Intrinsics.areEqual(((Failure) outcome).error, ConnectionError.INSTANCE)) {
                                if (syncChannel.active) {
                                    syncChannel.scheduleOperation(operation);
                                }
                            } else {
                                final NetworkError error = (NetworkError) ((Failure) outcome).error;
                                syncChannel.finishOperation(operation, new TransportFailure(error));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 22: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 22 follows branch 2's delivery pattern for a ResourceGuardB's resource,
                // passing the value to a CallbackDispatcher.
                final ResourceGuardB storageJob = (ResourceGuardB) this.input;
                if ((AutoCloseable) transaction == storageJob.resource) {
                    storageJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((CallbackDispatcher) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(storageJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                // Branch 23 replaces the storage token with one built from the text, opens a
                // session with it, and reads pin bytes for branch 24.
                final ResourceGuardA tokenJob = (ResourceGuardA) this.owner;
                final String text = (String) this.input;
                Result outcome;
                try {
                    final CryptoControllerWrapper presenter = KeyEventCompat.presenterOf(tokenJob.cryptoManager);
                    // A failure removing the old token is ignored so creation still runs.
                    // createStorageToken and openSession have no catch of their own, so a
                    // FlowError from either makes the outcome a Failure.
                    try {
                        presenter.removeStorageToken();
                    }
                    catch (final Throwable t) {}
                    presenter.createStorageToken(text);
                    presenter.openSession(text);
                    byte[] bytes = null;
                    try {
                        // If encryptSafePin throws, bytes stays null and the outcome is still a
                        // Success, so branch 24 wraps null in EncryptedPassword.
                        bytes = presenter.encryptSafePin();
                    }
                    catch (final Throwable t) {}
                    outcome = new Success(bytes);
                } catch (final FlowError error) {
                    outcome = new Failure(error);
                }
                final ProcessingGateway runManager = tokenJob.runManager;
                final Object transactionRef = this.result;
                final TokenCallback callback = (TokenCallback) this.extra;
                // State 24 is built with the outcome third and the callback fourth, matching
                // branch 24's reads.
                TaskUtils.launch(runManager, new StateMachine(transactionRef, tokenJob, outcome, callback, 24), 3);
                return Unit.INSTANCE;
            }
            case 24: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 24 hands the bytes to the callback as an EncryptedPassword. Unlike
                // branches 8, 15 and 25, every failure here is reported after EmptyResult.INSTANCE
                // is delivered.
                final ResourceGuardA tokenJob = (ResourceGuardA) this.input;
                if ((AutoCloseable) transaction == tokenJob.resource) {
                    tokenJob.resource = null;
                    final Result outcome = (Result) this.result;
                    final TokenCallback callback = (TokenCallback) this.extra;
                    if (outcome instanceof Success) {
                        final byte[] bytes = (byte[]) ((Success) outcome).value;
                        callback.invoke(new EncryptedPassword(bytes));
                    } else {
                        if (!(outcome instanceof Failure)) {
                            throw new NoWhenBranchGuard();
                        }
                        callback.invoke(EmptyResult.INSTANCE);
                        ViewDataUtils.handleErrorDefault(tokenJob.errorManager,
                                ((Failure) outcome).error);
                    }
                }
                return Unit.INSTANCE;
            }
            case 25: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 25 gives the callback a three-way answer, and the value inside a Success
                // is ignored.
                final ResourceGuardE checkJob = (ResourceGuardE) this.input;
                if ((AutoCloseable) transaction == checkJob.resource) {
                    checkJob.resource = null;
                    final Result outcome = (Result) this.result;
                    final Callback callback = (Callback) this.extra;
                    if (outcome instanceof Success) {
                        callback.invoke(Boolean.TRUE);
                    } else {
                        if (!(outcome instanceof Failure)) {
                            throw new o_2();
                        }
                        final Throwable error = ((Failure) outcome).error;
                        // An error equal to ErrorFactory.INSTANCE yields FALSE and is not
                        // reported. Any other error yields null and goes to the error manager.
                        if (Intrinsics.areEqual(error, ErrorFactory.INSTANCE)) {
                            callback.invoke(Boolean.FALSE);
                        } else {
                            callback.invoke(null);
                            ViewDataUtils.handleErrorDefault(checkJob.errorManager, error);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 26: {
                // Branch 26 builds CSR data from the request info. Any throwable becomes a
                // Failure, so state 27 is always launched, with the callback third and the outcome
                // fourth.
                final app.crypto5.CryptoJob cmsJob = (app.crypto5.CryptoJob) this.owner;
                final CertificateRequestInfo requestInfo = (CertificateRequestInfo) this.input;
                Result outcome;
                try {
                    final CsrData csrData = KeyEventCompat.presenterOf(cmsJob.cryptoManager).createCmsRequest(requestInfo);
                    outcome = new Success(csrData);
                } catch (final Throwable t) {
                    outcome = new Failure(t);
                }
                final ProcessingGateway runManager = cmsJob.runManager;
                final Object transactionRef = this.result;
                final Function1 callback = (Function1) this.extra;
                TaskUtils.launch(runManager, new StateMachine(transactionRef, cmsJob, callback, outcome, 27), 3);
                return Unit.INSTANCE;
            }
            case 27: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 27 follows branch 2's delivery pattern for the same job type as branch
                // 26, using that job's resource handle.
                final app.crypto5.CryptoJob cmsJob = (app.crypto5.CryptoJob) this.input;
                if ((AutoCloseable) transaction == cmsJob.resource) {
                    cmsJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((Function1) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(cmsJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                final Object transaction = t_2.valueOf(this.owner);
                // Branch 28 follows branch 2's delivery pattern for a SimpleCryptoJob, passing the
                // value to a CertificateFlow.
                final SimpleCryptoJob simpleCryptoJob = (SimpleCryptoJob) this.input;
                if ((AutoCloseable) transaction == simpleCryptoJob.resource) {
                    simpleCryptoJob.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((CertificateFlow) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(simpleCryptoJob.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any state not handled above lands here. It follows branch 2's delivery pattern
                // for a CancelableResource, passing the value to an InvitationHandler.
                final Object request = t_2.valueOf(this.owner);
                final CancelableResource cancelableResource = (CancelableResource) this.input;
                if ((AutoCloseable) request == cancelableResource.resource) {
                    cancelableResource.resource = null;
                    final Result outcome = (Result) this.extra;
                    final Object onError = SupportHelpers.getOrNull(outcome);
                    ((InvitationHandler) this.result).invoke(onError);
                    final Throwable exception = SupportHelpers.exceptionOrNull(outcome);
                    ViewDataUtils.handleErrorDefault(cancelableResource.errorManager, exception);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
