/*
 * Turns many deferred actions into one function object. invoke switches on caseId and casts the
 * slots first, second and third to the types that case expects, so whoever builds an instance must
 * put each value in the slot its case reads. Most cases handle the result of a request: they read
 * the captured request handle through lateinitElement and act only if the owner still holds that
 * same handle. They then clear the handle, pass a success to a one-shot callback and, on failure,
 * may schedule a RetryTask through TaskUtils.repeatFlow and report the error with DEFAULT sound
 * for the first failure and SILENT after that. Other cases drive views, intents, fragments, form
 * adapters, subscription sets and a file cache, and cases 24, 25, 23 and 26 step a PassportReader
 * from tag detection through connection to ready or abort.
 */
package app.auth

import android.content.Intent
import android.net.Uri
import android.nfc.Tag
import android.os.Bundle
import android.webkit.WebView
import app.auth.flow.PassportReader
import app.auth6.AuthCallbackRunner
import app.cert.CancelableHolder
import app.certificate.CertFetchTask
import app.certificate.ReissueSecretKeyTask
import app.certificate.SecretKeyFetcher
import app.chain.ChainLoader
import app.chain.ContinuationDispatcher
import app.checkout.SoundMode
import app.contacts.CommunicationRowView
import app.contacts.MultiTypeAdapter
import app.data.ConsumerRole
import app.data.ConsumerSubscription
import app.data.FileHandle
import app.data.ListLife
import app.data.Result
import app.data.SensorSource
import app.data.Subscription
import app.data.SubscriptionManager
import app.detect.ConnectingEvent
import app.detect.DeviceNotFoundError
import app.detect.ReaderError
import app.detect.ReaderState
import app.detect.ReadyForCommand
import app.detect.UnrecognizedError
import app.dispatch.CallbackDispatcher
import app.util4.CommonUtils
import app.util4.AppUtilsKt.findByCode
import app.util4.findHostForView
import app.util4.openDeeplink
import app.installer.MultiTypeHolder
import app.nfc.NfcConnection
import app.nfc.NfcTagFactory
import app.task.ManagedResource
import app.selection.AuthenticationPointInfo
import app.selection.AuthenticationPointInfoItem
import app.selection.CommunicationType as Communication
import app.selection.ReadyAnimationModel
import app.selection.Country as Region
import app.auth8.CardSession
import app.auth8.ReaderSession
import app.auth8.B2bTokenRequest as StringRequestTask
import app.support.SupportHelpers
import app.tasks.RetryTask
import app.coroutine.ResultHolder
import Ya.t_2
import app.util.ActivityUtils
import app.util5.BaseCallbackAdapter
import app.util5.NetworkAndIntentUtils
import app.util5.TaskUtils
import app.util5.ViewDataUtils
import androidx.core.os.bundleOf
import app.view.SurfaceHost
import app.webview.JsStringCallback
import wizardsteps.WizardResetAction
import app.workflow.OrganizationTask
import authorization.ui.ImageUtils
import app.session5.FileCache
import app.session5.FileEntryState
import app.session5.ResourceHolder
import app.session5.ResourceSession
import idpoint.application.MainApplication
import util.Signature2 as ConnectionError
import util.KeysDeletedError
import util.EmptyError as NoContentError
import util.NotFoundError
import util.ErrorDetail
import util.HttpError
import util.UnauthorizedError
import idpoint.impl_window.common.common.PresentationContextHost
import app.certificate.request.CertificateRequestAdapter
import app.certificate.request.CertificateRequestView as CertificateRequestInfoView
import app.certificate.request.FieldItem
import app.certificate.request.CountryItem
import app.certificate.request.FormField
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment
import kotlin.jvm.internal.Ref
import android.app.Certificate2
import android.app.CertificateIssuing
import android.app.OrganizationField
import android.app.UnionWithActiveWorkflow
import android.app.WorkflowsWithWizard
import java.util.concurrent.CountDownLatch

/**
 * One callback object for many deferred actions; [caseId] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val caseId: Int,
) : () -> Unit {

    /** The name under which views run a pending task (CaptionView); it runs [invoke]. */
    fun run() = invoke()

    /** Case 14; the request box comes as a t_2, ResultHolder or Ref.ObjectRef (lateinitElement reads each). */
    constructor(
        request: Any,
        holder: CancelableHolder,
        result: Result<*, *>,
        callbacks: AuthCallbacks,
    ) : this(request, holder, result, 14)

    /**
     * Case 7 puts the result holder in first, the WebView in second and the latch in third, which
     * is the order case 7 casts them in; any other order would throw ClassCastException when the
     * case runs.
     */
    constructor(
        webView: WebView,
        result: Ref.ObjectRef<ByteArray?>,
        latch: CountDownLatch,
    ) : this(result, webView, latch, 7)

    /**
     * Maps to case 20: the request box (t_2 or Ref.ObjectRef) goes to first, the holder to second and the file handle to
     * third. Case 20 reads the FileEntryState through the holder.
     */
    constructor(
        holder: MultiTypeHolder,
        request: Any,
        fileCache: FileCache,
        fileHandle: FileHandle?,
    ) : this(request, holder, fileHandle, 20)

    /**
     * Reads a captured lateinit reference, failing like an uninitialized lateinit property. Java
     * callers hand the reference in as a t_2 or a ResultHolder, Kotlin ones as a Ref.ObjectRef.
     */
    private fun lateinitElement(holder: Any?, name: String): AutoCloseable =
        t_2.valueOf(holder) as AutoCloseable?
            ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    /**
     * Each slot is cast without a check, so a slot holding the wrong type throws
     * ClassCastException when its case runs. Any caseId with no branch of its own, including ids
     * above 28 and negative ids, falls to the else branch and is handled as a StringRequestTask
     * result.
     */
    override fun invoke() {
        when (caseId) {
            0 -> {
                // lateinitElement throws UninitializedPropertyAccessException if the request box
                // is still empty, so this case must run only after the caller has stored the
                // request handle in it.
                val closeable = lateinitElement(first, "request")
                val b = second as DownloadJob
                // This is an identity check. If the job has since started another request or
                // dropped this one, pendingRequest is a different object and the stale result is
                // ignored.
                if (closeable === b.pendingRequest) {
                    b.pendingRequest = null
                    // An AuthCallbacks with case 1 is subscribed to processActivity on every
                    // current result, success or failure, before this branch either completes
                    // processActivity or leaves it open.
                    val d = AuthCallbacks(1)
                    b.processActivity.subscribe(d)
                    val r = third as Result<*, *>
                    if (r is Result.Success) {
                        b.active = false
                        b.processActivity.complete(null)
                        b.started = false
                        // The listener is taken and cleared before it runs, so it fires once per
                        // assignment. A listener that starts a new download can set a fresh
                        // listener without having it wiped afterwards.
                        val cb = b.listener
                        b.listener = null
                        cb?.invoke(r.value)
                    } else {
                        // A retry is scheduled only while the job is in the foreground, but the
                        // error is reported either way.
                        if (b.inForeground) {
                            val holder = ResultHolder()
                            val task = DeferredAction(1, b, holder)
                            val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                            // The handle goes into the holder only after repeatFlow returns.
                            // A DeferredAction that reads the holder before then throws for the
                            // uninitialized request.
                            holder.value = retryHandle
                            b.pendingSecretKey = retryHandle
                        }
                        // started works as a first-failure flag. For the results fail, fail,
                        // success, fail, the sounds are DEFAULT, SILENT, none and DEFAULT, because
                        // the success resets started to false.
                        var callbackMode = SoundMode.SILENT
                        if (!b.started) {
                            b.started = true
                            callbackMode = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(b.errorManager, SupportHelpers.exceptionOrNull(r), callbackMode)
                    }
                }
            }
            1 -> {
                // Completes processActivity with the certificate, which may be null, without
                // clearing pendingRequest. A later case 0 result for the same request therefore
                // still passes its identity check.
                val closeable = lateinitElement(first, "request")
                val b = second as DownloadJob
                if (closeable === b.pendingRequest) {
                    val sourceData = third as Certificate2?
                    b.processActivity.complete(sourceData)
                }
            }
            // Same flow as case 0, but for a SecretKeySession. Here requestHandle is the current
            // request, providerHandle is completed on success, inForeground gates the retry and
            // active is the first-failure flag.
            2 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as SecretKeySession
                if (closeable === b.requestHandle) {
                    b.requestHandle = null
                    val d = AuthCallbacks(3)
                    b.providerHandle.subscribe(d)
                    val r = third as Result<*, *>
                    if (r is Result.Success) {
                        b.running = false
                        b.providerHandle.complete(null)
                        b.active = false
                        // On success the cached secretKeys are dropped along with the pending
                        // callback, which is cleared before it runs.
                        b.secretKeys = null
                        val af = b.pendingResult
                        b.pendingResult = null
                        af?.invoke()
                    } else {
                        if (b.inForeground) {
                            // The retry handle box here is a t_2 instead of a ResultHolder;
                            // lateinitElement accepts both kinds of box.
                            val holder = t_2()
                            val task = ActionTask(1, b, holder)
                            val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                            holder.j = retryHandle
                            b.timeoutHandle = retryHandle
                        }
                        var callbackMode = SoundMode.SILENT
                        if (!b.active) {
                            b.active = true
                            callbackMode = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(b.errorManager, SupportHelpers.exceptionOrNull(r), callbackMode)
                    }
                }
            }
            // Counterpart of case 1 for a SecretKeySession: it completes providerHandle with the
            // certificate and leaves requestHandle in place.
            3 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as SecretKeySession
                if (closeable === b.requestHandle) {
                    val sourceData = third as Certificate2?
                    b.providerHandle.complete(sourceData)
                }
            }
            // mainPhaseFinished is set even when there is no URL; only the deeplink depends on url
            // being non-null.
            4 -> {
                (first as ReadyAnimationModel?)?.mainPhaseFinished = true
                val url = second as String?
                if (url != null) {
                    val c = (third as SurfaceHost).context
                    // Both casts assume the application object is a MainApplication; any other
                    // application class throws ClassCastException here.
                    val host = c.applicationContext as PresentationContextHost
                    val sessionImpl =
                        (host as MainApplication).trustCryptoApplication.sessionComponent().component.requestBodyStore
                    openDeeplink(sessionImpl, url)
                }
            }
            // properties[1] reads the subscription to drop and properties[0] reads the manager
            // holding it. Without a subscription nothing happens; without a manager the lock is
            // still taken but the remove is skipped.
            5 -> {
                val b = first as SubscriptionManager
                val subscriptionRef = second as MultiTypeHolder
                val managerRef = third as MultiTypeHolder
                val properties = SubscriptionManager.delegatedProperties
                val session = subscriptionRef.getReferenceValue(properties[1]) as Subscription?
                if (session != null) {
                    synchronized(b.subscriptions) {
                        (managerRef.getReferenceValue(properties[0]) as SubscriptionManager?)?.subscriptions?.remove(session)
                    }
                }
            }
            // Same removal as case 5, but for a ConsumerRole and its ConsumerSubscription, locked
            // on the role's subscriptions set.
            6 -> {
                val b = first as ConsumerRole
                val subscriptionRef = second as MultiTypeHolder
                val roleRef = third as MultiTypeHolder
                val properties = ConsumerRole.properties
                val session = subscriptionRef.getReferenceValue(properties[1]) as ConsumerSubscription?
                if (session != null) {
                    synchronized(b.subscriptions) {
                        (roleRef.getReferenceValue(properties[0]) as ConsumerRole?)?.subscriptions?.remove(session)
                    }
                }
            }
            // Serializes the page's first form as a URL-encoded body, skipping unnamed fields and
            // denyAuthorization. For field a with value "x y" and field b with value "1", the
            // script returns a=x+y&b=1, and a page without forms yields an empty string. The
            // WebView hands the result to JsStringCallback, which also holds resultHolder and the
            // latch.
            7 -> {
                val resultHolder = first as Ref.ObjectRef<ByteArray?>
                val countDownLatch = third as CountDownLatch
                val jsStringCallback = JsStringCallback(resultHolder, countDownLatch)
                val webView = second as WebView
                // evaluateJavascript has to be called on the thread that owns the WebView,
                // normally the main thread, and its result callback arrives on that thread too.
                webView.evaluateJavascript(
                    """
            (function() {
                if (document.forms.length === 0) { return ''; }
                let form = document.forms[0].elements;
                let body = '';
                for (let i = 0; i < form.length; ++i) {
                    let item = form[i];
                    if (item.name === '') { continue; }
                    if (item.name === 'denyAuthorization') { continue; }
                    if (body !== '') { body += '&'; }
                    let value = encodeURIComponent(item.value).replace('%20', '+');
                    body += item.name + '=' + value;
                }
                return body;
                }
            )();
        """,
                    jsStringCallback,
                )
            }
            8 -> {
                // The captured task must still be the resource's current closeable. Only then is
                // that closeable cleared and the function in the third slot run, so a replaced
                // task never runs its follow-up.
                val closeable = lateinitElement(first, "task")
                val managedResource = second as ManagedResource
                if (closeable === managedResource.closeable) {
                    managedResource.closeable = null
                    (third as () -> Any?).invoke()
                }
            }
            // ChainLoader result. Any result for which getOrNull gives null, failures included,
            // takes the retry-and-report branch. listenerAttached and resultReady are reset only
            // when a value arrives.
            9 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as ChainLoader
                if (closeable === b.chainRequest) {
                    b.chainRequest = null
                    val result = third as Result<*, *>
                    val workflows = SupportHelpers.getOrNull(result) as WorkflowsWithWizard?
                    if (workflows != null) {
                        b.listenerAttached = false
                        b.resultReady = false
                        val listener = b.listener
                        b.listener = null
                        listener?.invoke(workflows)
                    } else {
                        // A retry is scheduled through RetryTask id 5 only when started is set.
                        // The box is filled after repeatFlow returns, as in case 0.
                        if (b.started) {
                            val holder = Ref.ObjectRef<AutoCloseable>()
                            val task = RetryTask(holder, 5, b)
                            val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                            holder.element = retryHandle
                            b.pendingResource = retryHandle
                        }
                        var sound = SoundMode.SILENT
                        // resultReady is the first-failure flag here: only the failure that sets
                        // it is reported with DEFAULT sound.
                        if (!b.resultReady) {
                            b.resultReady = true
                            sound = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(
                            b.errorManager,
                            SupportHelpers.exceptionOrNull(result),
                            sound,
                        )
                    }
                }
            }
            10 -> {
                // Only the first connection error after a success or a fresh start is reported
                // with DEFAULT sound; later ones stay SILENT until requested is cleared.
                var sound = SoundMode.SILENT
                // sound is used only on the connection-error path; other failures go to
                // handleErrorDefault, which takes no sound.
                val closeable = lateinitElement(first, "request")
                val secretKeyFetcher = second as SecretKeyFetcher
                if (closeable === secretKeyFetcher.pendingRequest) {
                    secretKeyFetcher.pendingRequest = null
                    when (val result = third as Result<*, *>) {
                        is Result.Success -> {
                            // The callback is cleared before it runs, so it receives the value
                            // once, and active is cleared so the fetcher is idle afterwards.
                            val cb = secretKeyFetcher.callback
                            secretKeyFetcher.active = false
                            secretKeyFetcher.callback = null
                            secretKeyFetcher.requested = false
                            cb?.invoke(result.value)
                        }
                        is Result.Failure -> {
                            // Only ConnectionError is retried, and only while the process is
                            // active. Any other failure ends the request, hands null to the
                            // callback and goes to the default error handler.
                            val isConnectionError = result.error is ConnectionError
                            val error = result.error
                            val errorManager = secretKeyFetcher.errorManager
                            if (!isConnectionError) {
                                val cb = secretKeyFetcher.callback
                                secretKeyFetcher.active = false
                                secretKeyFetcher.callback = null
                                secretKeyFetcher.requested = false
                                cb?.invoke(null)
                                ViewDataUtils.handleErrorDefault(errorManager, error)
                            } else {
                                // The cast holds because error is a ConnectionError on this
                                // branch.
                                val requestError = error as ErrorDetail
                                // processActive gates only the RetryTask with id 11, whose handle
                                // is kept as pendingTask. The error is reported whether or not a
                                // retry was scheduled.
                                if (secretKeyFetcher.processActive) {
                                    val holder = Ref.ObjectRef<AutoCloseable>()
                                    val task = RetryTask(holder, 11, secretKeyFetcher)
                                    val retryHandle = TaskUtils.repeatFlow(secretKeyFetcher.runManager, task)
                                    holder.element = retryHandle
                                    secretKeyFetcher.pendingTask = retryHandle
                                }
                                if (!secretKeyFetcher.requested) {
                                    secretKeyFetcher.requested = true
                                    sound = SoundMode.DEFAULT
                                }
                                ViewDataUtils.handleErrorWith(errorManager, requestError, sound)
                            }
                        }
                    }
                }
            }
            // Same flow as case 10, but for a ReissueSecretKeyTask. Here result holds the
            // continuation, finished gates the retry through RetryTask id 12 and started is the
            // first-failure flag. Non-connection failures pass null to the continuation and go to
            // the default handler.
            11 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as ReissueSecretKeyTask
                if (closeable === b.request) {
                    b.request = null
                    when (val result = third as Result<*, *>) {
                        is Result.Success -> {
                            val continuation = b.result
                            // cancelled, result and started are reset the same way on both the
                            // success path and the non-connection failure path, so both leave the
                            // task in the same state.
                            b.cancelled = false
                            b.result = null
                            b.started = false
                            continuation?.invoke(result.value)
                        }
                        is Result.Failure -> {
                            val isConnectionError = result.error is ConnectionError
                            val error = result.error
                            val errorManager = b.errorManager
                            if (!isConnectionError) {
                                val continuation = b.result
                                b.cancelled = false
                                b.result = null
                                b.started = false
                                continuation?.invoke(null)
                                ViewDataUtils.handleErrorDefault(errorManager, error)
                            } else {
                                val requestError = error as ErrorDetail
                                if (b.finished) {
                                    val holder = Ref.ObjectRef<AutoCloseable>()
                                    val task = RetryTask(holder, 12, b)
                                    val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                                    holder.element = retryHandle
                                    b.resource = retryHandle
                                }
                                var sound = SoundMode.SILENT
                                if (!b.started) {
                                    b.started = true
                                    sound = SoundMode.DEFAULT
                                }
                                ViewDataUtils.handleErrorWith(errorManager, requestError, sound)
                            }
                        }
                    }
                }
            }
            // CertFetchTask result. It counts as a success only when the value is a
            // CertificateIssuing with a non-null certificate, which goes to the one-shot result
            // callback.
            12 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as CertFetchTask
                if (closeable === b.request) {
                    b.request = null
                    val result = third as Result<*, *>
                    // For a Failure the safe cast yields null. A Success holding a
                    // CertificateIssuing with a null certificate also yields null, so both take
                    // the else branch. A Success holding any other type throws ClassCastException.
                    val b2 = ((result as? Result.Success<*, *>)?.value as CertificateIssuing?)?.certificate
                    if (b2 != null) {
                        val cb = b.result
                        b.cancelled = false
                        b.result = null
                        b.started = false
                        cb?.invoke(b2)
                    } else {
                        // The retry through RetryTask id 13 depends only on finished, so it is
                        // scheduled even for NotFoundError and for a success without a
                        // certificate.
                        if (b.finished) {
                            val holder = Ref.ObjectRef<AutoCloseable>()
                            val task = RetryTask(holder, 13, b)
                            val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                            holder.element = retryHandle
                            b.resource = retryHandle
                        }
                        // A null exception (a success without a certificate) and NotFoundError
                        // only reset started and report nothing. The cast throws if a failure
                        // carries something other than an ErrorDetail.
                        val exception = SupportHelpers.exceptionOrNull(result) as ErrorDetail?
                        if (exception == null) {
                            b.started = false
                        } else if (exception == NotFoundError) {
                            b.started = false
                        } else {
                            var sound = SoundMode.SILENT
                            if (!b.started) {
                                b.started = true
                                sound = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(b.errorManager, exception, sound)
                        }
                    }
                }
            }
            // OrganizationTask result. Only a null list takes the failure branch, so an empty list
            // is delivered to the state callback as a normal result.
            13 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as OrganizationTask
                if (closeable === b.requestHandle) {
                    b.requestHandle = null
                    val result = third as Result<*, *>
                    val list = SupportHelpers.getOrNull(result) as List<*>?
                    if (list != null) {
                        b.active = false
                        b.ready = false
                        val cb = b.state
                        b.state = null
                        cb?.invoke(list)
                    } else {
                        // started gates the retry through RetryTask id 16 and ready is the
                        // first-failure flag; on success both active and ready are cleared.
                        if (b.started) {
                            val holder = Ref.ObjectRef<AutoCloseable>()
                            val task = RetryTask(holder, 16, b)
                            val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                            holder.element = retryHandle
                            b.pendingHandle = retryHandle
                        }
                        var sound = SoundMode.SILENT
                        if (!b.ready) {
                            b.ready = true
                            sound = SoundMode.DEFAULT
                        }
                        ViewDataUtils.handleErrorWith(
                            b.errorManager,
                            SupportHelpers.exceptionOrNull(result),
                            sound,
                        )
                    }
                }
            }
            // CancelableHolder result. A success launches one of two async actions through
            // storageManager. A failure is only reported, with no retry, using the sound that
            // BaseCallbackAdapter.errorLogMode picks for this holder.
            14 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as CancelableHolder
                if (closeable === b.request) {
                    b.request = null
                    when (val result = third as Result<*, *>) {
                        is Result.Success -> {
                            // The success value must be a pair (Ia.f_2) whose first member is a List. An
                            // empty list, or a first item with a null union, takes the else
                            // branch.
                            val list = (result.value as Ia.f_2).first as List<*>
                            val unionWithActiveWorkflow = list.firstOrNull() as UnionWithActiveWorkflow?
                            val info = unionWithActiveWorkflow?.union
                            val fh = b.storageManager
                            // If the first item has a union, CallbackDispatcher case 21 is
                            // launched with it. Otherwise AuthCallbacks case 10 is launched, and
                            // the unions life is stamped with the current time in milliseconds and
                            // 1.
                            if (info != null) {
                                fh.launchAsync(CallbackDispatcher(21, info))
                            } else {
                                fh.launchAsync(AuthCallbacks(10))
                                val listLife = ListLife(System.currentTimeMillis(), 1)
                                b.persistenceManager.setUnionsLife(listLife)
                            }
                        }
                        is Result.Failure -> {
                            val error = result.error
                            val sound = BaseCallbackAdapter.errorLogMode(b)
                            ViewDataUtils.handleErrorWith(b.errorManager, error, sound)
                        }
                    }
                }
            }
            // Opens an external app for a communication row; an item with a null type does
            // nothing.
            15 -> {
                val type = (first as AuthenticationPointInfoItem).type
                if (type != null) {
                    val point = (second as MultiTypeAdapter).data as AuthenticationPointInfo
                    val coordinate = point.coordinate
                    val v = third as CommunicationRowView
                    val pm = v.context.packageManager
                    // The when is an expression without else, so it covers every Communication
                    // value. An intent is kept only if some activity on the device resolves it.
                    val intent: Intent? = when (type) {
                        // Try the navigation apps in order of preference
                        Communication.ROUTE ->
                            NetworkAndIntentUtils.buildYandexNaviIntent(coordinate).takeIf { it.resolveActivity(pm) != null }
                                ?: NetworkAndIntentUtils.buildYandexMapsIntent(coordinate).takeIf { it.resolveActivity(pm) != null }
                                ?: NetworkAndIntentUtils.buildHuaweiMapsIntent(coordinate).takeIf { it.resolveActivity(pm) != null }
                                ?: NetworkAndIntentUtils.buildGoogleMapsIntent(coordinate).takeIf { it.resolveActivity(pm) != null }

                        // For phone 123 the intent is ACTION_VIEW on tel:123. A missing number, or
                        // no app that resolves it, gives null.
                        Communication.CALL -> {
                            val phone = point.phoneNumber
                            if (phone != null) {
                                val uri = Uri.parse("tel:$phone")
                                val r2 = Intent("android.intent.action.VIEW", uri)
                                if (r2.resolveActivity(pm) != null) r2 else null
                            } else {
                                null
                            }
                        }
                    }
                    if (intent != null) {
                        // If no activity is found for the view, the tap has no effect. Any
                        // exception from startActivity is swallowed, so a failed launch is silent.
                        try {
                            val activity = ActivityUtils.getActivity(v)
                            activity?.startActivity(intent)
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
            16 -> {
                val b = first as RegistrationWizardBaseFragment
                // extensionHint is cleared before the extension fragment is handed to the
                // transaction. The surface view callback runs next, and the reset action runs
                // last.
                b.viewModel.extensionHint = null
                val extension = b.findExtensionFragment()
                if (extension != null) {
                    val fragmentManager = b.childFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.remove(extension)
                    // commitAllowingStateLoss lets the removal go through even after the fragment
                    // state was saved; if that saved state is restored later, the removed
                    // extension can come back.
                    transaction.commitAllowingStateLoss()
                }
                // The surface view, possibly null, is passed to the function in the second slot
                // before the entity check and the reset.
                val fj = b.surfaceView
                (second as (Any?) -> Unit)(fj)
                // The entity is cleared only when an extension was presented.
                if (b.extensionPresented) {
                    b.viewModel.entity = null
                }
                (third as WizardResetAction).invoke()
            }
            // Handles a tap on a country row. d.country is the tapped country and next is the
            // country the field currently holds. If they differ, the old and new country rows are
            // refreshed, the field takes the tapped country's name, any REGION field is emptied,
            // and the done button and change handler are updated. If they match, only the focused
            // index is cleared.
            17 -> {
                (first as CertificateRequestInfoView).clearFocus()
                val d = second as CountryItem
                val prevCountry = d.country
                val field = d.field
                val next =
                    (field.value)?.let { findByCode(it) }
                val k = third as CertificateRequestAdapter
                if (prevCountry != next) {
                    val h = k.items
                    // The field's own item is found by identity; if it is absent, nothing at all
                    // happens, not even a focus reset. With the item at index 3, i is 4 and the
                    // row refreshed for Region.entries[k] is 5 + k, so a change from entries[2] to
                    // entries[5] refreshes rows 7, 4 and 10.
                    val index = h.indexOfFirst {
                        (it as? FieldItem)?.field === field
                    }.takeIf {
                        it >= 0
                    }
                    if (index != null) {
                        val i = index + 1
                        val regions = Region.entries
                        val from_td =
                            (field.value)?.let { findByCode(it) }
                        if (from_td != null) {
                            k.notifyItemChanged(1 + i + regions.indexOf(from_td))
                        }
                        field.value = d.country.name
                        k.notifyItemChanged(i)
                        val value_cr =
                            (field.value)?.let { findByCode(it) }
                        if (value_cr != null) {
                            k.notifyItemChanged(1 + i + regions.indexOf(value_cr))
                        }
                        val index_rt = h.indexOfFirst {
                            (it as? FieldItem)?.field?.type === OrganizationField.REGION
                        }.takeIf {
                            it >= 0
                        }
                        // When a REGION field exists, its value is set to null and the adapter is
                        // told that a row was inserted just after it, at index_rt + 1.
                        if (index_rt != null) {
                            val formItem = h[index_rt]
                            val fieldItem = formItem as FieldItem
                            fieldItem.field.value = null
                            k.notifyItemInserted(index_rt + 1)
                        }
                        k.updateFocusedIndex(null)
                        val view = k.view
                        view.updateDoneButton()
                        val action = view.fieldsChangedHandler
                        action?.invoke()
                    }
                } else {
                    k.updateFocusedIndex(null)
                }
            }
            // Opens the region picker. The field value is parsed as an integer and looked up with
            // CommonUtils.findByCode: "77" passes the found region under REGION, while a
            // non-numeric value or an unknown code gives an empty Bundle. Nothing is pushed if
            // findHostForView returns null.
            18 -> {
                val b = first as CertificateRequestAdapter
                b.updateFocusedIndex(null)
                val d = second as CertificateRequestInfoView
                d.clearFocus()
                val currentValue = (third as FormField).value
                val region = currentValue?.toIntOrNull()?.let { number ->
                    CommonUtils.findByCode(number)
                }
                val regionPickerFragment = RegionPickerFragment()
                regionPickerFragment.arguments = if (region != null) {
                    bundleOf(
                        Pair(
                            "REGION",
                            region,
                        ),
                    )
                } else {
                    Bundle()
                }
                val navigationHost = findHostForView(d)
                navigationHost?.pushFragment(regionPickerFragment)
            }
            // Delivers a key and value only if first is still the holder's current subscription. A
            // failed kotlin.Result, a null pair or a replaced subscription does nothing, and both
            // pair members must be Strings or the cast throws.
            19 -> {
                val subscription = (second as ResourceHolder).subscription
                if (first === subscription) {
                    val pair = (third as kotlin.Result<*>).getOrNull() as Pair<*, *>?
                    if (pair != null) {
                        val key = pair.first as String
                        val value = pair.second as String
                        subscription?.invoke(key, value)
                    }
                }
            }
            // Applies a downloaded file to its cache entry. propertyRefs[6] reads the entry state,
            // and the file handle is stored only if the entry's handle is still the captured
            // download request; observers are notified after that.
            20 -> {
                val entryState = (second as MultiTypeHolder)
                    .getReferenceValue(FileCache.propertyRefs[6]) as FileEntryState?
                if (entryState != null) {
                    val handle = entryState.handle
                    if (handle === lateinitElement(first, "downloadRequest")) {
                        entryState.fileSource = third as FileHandle?
                        entryState.notifyObservers()
                    }
                }
            }
            // Prunes the file cache when a poll fires. It runs only if the cache's pollHandle is
            // still the captured delay handle, which is then cleared, so a superseded poll does no
            // work.
            21 -> {
                val fileCache = (third as MultiTypeHolder).getReferenceValue(
                    FileCache.propertyRefs[4],
                ) as FileCache?
                if (fileCache != null) {
                    val pollHandle = fileCache.pollHandle
                    if (pollHandle === lateinitElement(first, "delay")) {
                        fileCache.pollHandle = null
                        val b = second as FileCache
                        val list = ArrayList<String>()
                        // Drains staleRefs. Each stale observer is removed from the first entry
                        // that holds it, and an entry left with no observers is closed, cleared
                        // and has its key collected. If both observers of an entry go stale, the
                        // first poll leaves one observer and the second empties the entry, so its
                        // key is collected once.
                        var ref = b.staleRefs.poll()
                        while (ref != null) {
                            val stale = ref
                            val entry = b.fileEntries.entries.firstOrNull { it.value.observers.remove(stale) }
                            if (entry != null && entry.value.observers.isEmpty()) {
                                // Nothing observes the entry any more, so its handle is released
                                entry.value.handle?.close()
                                entry.value.handle = null
                                entry.value.fileSource = null
                                list.add(entry.key)
                            }
                            ref = b.staleRefs.poll()
                        }
                        // Keys are removed only after the queue is drained, and startWatching runs
                        // even when nothing was removed.
                        for (path in list) {
                            b.fileEntries.remove(path)
                        }
                        b.startWatching()
                    }
                }
            }
            // The job and its cancellation action are stored on the session before true is
            // reported, so the callback sees both already set.
            22 -> {
                val b = first as ResourceSession
                b.job = second as request.CardBinder?
                b.cancellation = third as request.Action?
                b.callback?.invoke(true)
            }
            // Finishes a successful read, but only if the connection is still the reader's status
            // and the state is CONNECT. The state then moves to READY, a fixed message goes to the
            // log callback, and a ReadyForCommand goes to the dispatcher if one is set. That
            // ReadyForCommand carries the third slot's string and the connection's
            // maxTransceiveLength.
            23 -> {
                val b = second as PassportReader
                val connection = first as NfcConnection
                if (connection === b.status && b.logger === ReaderState.CONNECT) {
                    b.logger = ReaderState.READY
                    (b.log as request.Callback).invoke("PassportReader: аутентификация выполнена, данные пользователя получены")
                    val dispatcher = b.dispatcher as ContinuationDispatcher?
                    if (dispatcher != null) {
                        val maxLength = connection.maxTransceiveLength
                        dispatcher.h(
                            ReadyForCommand(
                                third as String,
                                maxLength,
                            ),
                        )
                    }
                }
            }
            // Handles a detected tag, but only for the current handler while the state is DETECT.
            // A null tag aborts with DeviceNotFoundError. A non-Tag object, or a tag that
            // NfcTagFactory cannot wrap because it returns null or throws, aborts with
            // UnrecognizedError. Each step writes a fixed message to the log callback.
            24 -> {
                val b = second as PassportReader
                if (first === b.handler && b.logger === ReaderState.DETECT) {
                    val tag = third
                    // A null tag means NFC is missing or disabled, and the reader aborts with
                    // DeviceNotFoundError.
                    if (tag == null) {
                        (b.log as request.Callback).invoke("PassportReader: модуль NFC отсутствует или отключен")
                        b.abort(DeviceNotFoundError.INSTANCE)
                    } else {
                        (b.log as request.Callback).invoke("PassportReader: обнаружен nfc-тег")
                        if (tag !is Tag) {
                            (b.log as request.Callback).invoke("PassportReader: неизвестный формат nfc-тега")
                            b.abort(UnrecognizedError.INSTANCE)
                        } else {
                            (b.log as request.Callback).invoke("PassportReader: поддерживаемые технологии обнаруженного nfc-тега: " + tag.techList.joinToString())
                            val b2 = try {
                                NfcTagFactory.createWrapper(tag)
                            } catch (_: Throwable) {
                                null
                            }
                            if (b2 == null) {
                                (b.log as request.Callback).invoke("PassportReader: неизвестный формат nfc-тега")
                                b.abort(UnrecognizedError.INSTANCE)
                            } else {
                                (b.log as request.Callback).invoke("PassportReader: обнаруженный nfc-тег разрешен с форматом " + b2.description)
                                // status and CONNECT are set before case 25 is scheduled, because
                                // cases 23 and 26 act only while the connection is still status
                                // and the state is still CONNECT.
                                b.status = b2
                                b.logger = ReaderState.CONNECT
                                (b.log as request.Callback).invoke("PassportReader: соединение с тегом паспорта и чтение данных пользователя")
                                (b.dispatcher as ContinuationDispatcher?)?.h(ConnectingEvent.INSTANCE)
                                // pending must hold the bytes later passed to readMrz. A null
                                // value throws NullPointerException here, after the state has
                                // already moved to CONNECT.
                                val byteArray = (b.pending as ByteArray?)!!
                                val taskRunnable = TaskRunnable(b, b2, byteArray, 25)
                                // Case 25 is handed to the worker source, and case 25 posts its
                                // outcome back through the channel source.
                                ImageUtils.collectAsCloseable(b.worker as SensorSource, taskRunnable)
                            }
                        }
                    }
                }
            }
            // Calls connect and then readMrz on the wrapped connection. A ReaderError from either
            // call is sent back as case 26, and the return skips the success path. Any other
            // throwable propagates out of invoke.
            25 -> {
                val b = first as PassportReader
                val sensor = b.channel as SensorSource
                val nfcConnection = second as NfcConnection
                val mrz = third as ByteArray
                val readyForCommand = try {
                    b.connect(nfcConnection)
                    b.readMrz(nfcConnection, mrz)
                } catch (e: ReaderError) {
                    ImageUtils.collectAsCloseable(
                        sensor,
                        TaskRunnable(nfcConnection, b, e, 26),
                    )
                    return
                }
                ImageUtils.collectAsCloseable(
                    sensor,
                    TaskRunnable(nfcConnection, b, readyForCommand, 23),
                )
            }
            // An error for a connection that is no longer current, or one that arrives after the
            // state has left CONNECT, is dropped instead of aborting the reader.
            26 -> {
                val b = second as PassportReader
                if (first === b.status && b.logger === ReaderState.CONNECT) {
                    b.abort(third as ReaderError)
                }
            }
            // ReaderSession authorization result. Success stores authorized true and calls back
            // with true, while KeysDeletedError or UnauthorizedError store false and call back
            // with false. Any other error calls back with true and reports SILENT if already
            // authorized, leaving the stored flag as it is. If not authorized, it may retry and
            // reports without calling back, so pending stays set.
            27 -> {
                val closeable = lateinitElement(first, "request")
                val b = second as ReaderSession
                if (closeable === b.ioResource) {
                    b.ioResource = null
                    val result = third as Result<*, *>
                    val provider = b.provider
                    val persistence = b.persistenceManager
                    when (result) {
                        is Result.Success -> {
                            persistence.setAuthorized(true)
                            provider.reset(null)
                            b.started = false
                            val cb = b.pending
                            b.pending = null
                            cb?.invoke(true)
                        }
                        is Result.Failure -> {
                            val error = result.error
                            if (error != KeysDeletedError && error != UnauthorizedError) {
                                var sound = SoundMode.SILENT
                                if (persistence.isAuthorized()) {
                                    provider.reset(null)
                                    b.started = false
                                    val cb = b.pending
                                    b.pending = null
                                    cb?.invoke(true)
                                    ViewDataUtils.handleErrorWith(b.errorManager, error, sound)
                                    return
                                }
                                // closed gates the retry through RetryTask id 17, and started is
                                // the first-failure flag for the report.
                                if (b.closed) {
                                    val holder = Ref.ObjectRef<AutoCloseable>()
                                    val task = RetryTask(holder, 17, b)
                                    val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                                    holder.element = retryHandle
                                    b.auxResource = retryHandle
                                }
                                if (!b.started) {
                                    b.started = true
                                    sound = SoundMode.DEFAULT
                                }
                                ViewDataUtils.handleErrorWith(
                                    b.errorManager,
                                    SupportHelpers.exceptionOrNull(result),
                                    sound,
                                )
                                return
                            }
                            persistence.setAuthorized(false)
                            provider.reset(null)
                            b.started = false
                            val cb = b.pending
                            b.pending = null
                            cb?.invoke(false)
                        }
                    }
                }
            }
            // If the captured task is still the session's resource, the resource is cleared and
            // both store slots are emptied before the AuthCallbackRunner runs, so the runner sees
            // an empty store.
            28 -> {
                val closeable = lateinitElement(first, "task")
                val b = second as CardSession
                if (closeable === b.resource) {
                    b.resource = null
                    val store = b.store
                    store.setPrimary(null)
                    store.setSecondary(null)
                    (third as AuthCallbackRunner).invoke()
                }
            }
            else -> {
                // StringRequestTask result. A success passes its value and NoContentError passes
                // null to the one-shot callback, both without a report. Any other error may retry
                // through RetryTask id 18 when retryEnabled is set, and is reported with
                // first-failure sound.
                val closeable = lateinitElement(first, "request")
                val b = second as StringRequestTask
                if (closeable === b.request) {
                    b.request = null
                    val result = third as Result<*, *>
                    if (result is Result.Success) {
                        b.active = false
                        b.started = false
                        val callback = b.callback
                        b.callback = null
                        callback?.invoke(result.value)
                    } else {
                        // Generic types are erased, so at run time this cast only checks that the
                        // result is a Result.Failure; the error is then used as an ErrorDetail.
                        val failure = result as Result.Failure<String, ErrorDetail>
                        val error = failure.error
                        if (error == NoContentError) {
                            b.active = false
                            b.started = false
                            val callback = b.callback
                            b.callback = null
                            callback?.invoke(null)
                        } else {
                            if (b.retryEnabled) {
                                val holder = Ref.ObjectRef<AutoCloseable>()
                                val task = RetryTask(holder, 18, b)
                                val retryHandle = TaskUtils.repeatFlow(b.runManager, task)
                                holder.element = retryHandle
                                b.retryHandle = retryHandle
                            }
                            var sound = SoundMode.SILENT
                            if (!b.started) {
                                b.started = true
                                sound = SoundMode.DEFAULT
                            }
                            ViewDataUtils.handleErrorWith(b.errorManager, error, sound)
                        }
                    }
                }
            }
        }
    }
}
