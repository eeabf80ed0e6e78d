// Case 1 reads Room's internal invalidation tracker state to broadcast table changes; Room keeps
// that state in private fields, which privateField reads.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks2

import idpoint.impl_window.common.common.PresentationContextHost

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.room.InvalidationTracker
import androidx.room.IMultiInstanceInvalidationService
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.ObserverWrapper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlin.jvm.internal.FunctionReference
import app.esia.AuthContainerView
import app.tasks.DispatchTask
import app.command.Command
import app.command.CommandKind
import app.command.ReadyCommand
import app.document.list.CompletionHolder
import app.edo.auth.EdoAuthorizationFragment
import app.folder.FolderFragment
import app.guide.browsing.GuideBrowsingFragment
import app.util5.applyColorScheme
import app.util5.emptyBundle
import helpers.replaceSurface
import helpers.requireFragment
import helpers.scheduleDelayed
import helpers.showLoading
import app.identification4.ChainIdentificationSession
import app.identification4.ProcessSession
import app.identification4.StateIdentificationSession
import app.ui.captioned.LoadingIndicatorView
import app.core.InfrastructureManagers
import links.openDeeplink
import app.model.ListLoader
import ui.document.DocumentLoadingFragment
import idpoint.impl_window.window.document_loading.DocumentLoadingViewModel
import app.login.LoginDialog
import result.EmptyOutcome
import app.result2.Finished
import result.Sending
import app.result2.Outcome
import app.result2.Ready
import outcome.Signing
import drm.player.PlaybackSession
import auth.recovery.PasswordRecoveryJob
import auth.recovery.PasswordRecoverySession
import app.reload.ReloadController
import authorization.Idle
import authorization.RequisitesInputing
import authorization.RequisitesRequest
import authorization.Authorized
import app.password2.DispatchLambda
import app.password2.SaveCandidateScreen
import sections.SurfaceSection
import app.file.upload.SessionTask
import pdf.bridge.PdfImageHelper
import app.data.ListStateDescription
import app.data.DownloadResult
import app.data.CachedFile
import app.data.EmptySource
import app.data.FetchResult
import app.data.ListLife
import app.data.ListState
import app.data.NoSource
import state.Result as ExternalStep
import app.guide.task.RequestTask
import app.guide.task.ResourceSession
import util.isExistingDirectory
import app.cache.RequestUtils
import idpoint.impl_window.common.view.web_browser.WebBrowserView
import android.app.Controller
import android.app.WorkflowsWithWizard
import android.view.View
import idpoint.application.MainApplication
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment
import idpoint.impl_window.window.edo_authorization.EdoAuthorizationViewModel
import idpoint.impl_window.window.external.ExternalViewModel
import idpoint.impl_window.window.guide_browsing.GuideBrowsingViewModel
import iit.trustssl.engine.session.Session
import iit.trustssl.engine.session.generateRandom

/**
 * Bound function reference whose body is chosen by [caseIndex].
 */
class DispatchingLambda(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val caseIndex: Int,
) : Ya.i(arity, receiver, owner, name, signature, flags), request.Callback {

    /** Runs the given function instead of a case (Kotlin callers pass the function itself). */
    private var body: ((Any?) -> Any?)? = null

    /**
     * Wraps a plain Kotlin function: the function becomes the receiver, the arity is 1 and
     * caseIndex is -1, so every call goes to body and never reaches the case table.
     */
    constructor(body: (Any?) -> Any?) : this(1, body, body.javaClass, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, -1) {
        this.body = body
    }

    /**
     * Each case first casts arg and receiver to the types that case expects, so a
     * DispatchingLambda built with a caseIndex and a receiver that do not match fails with
     * ClassCastException on its first invoke.
     */
    override fun invoke(arg: Any?): Any? {
        // When body is set, the case table is skipped and the wrapped function's result is
        // returned unchanged.
        body?.let { return it(arg) }
        // Most cases return Unit; cases 0, 12 and 13 return a value. Any caseIndex not listed,
        // including negative or out-of-range values, falls into the final else branch.
        return when (caseIndex) {
            0 -> {
                arg as Function1<*, *>
                val key0 = receiver as InfrastructureManagers
                ListLoader(key0.query, key0.run, arg)
            }
            1 -> {
                arg as Set<Int>
                val key0 = receiver as InvalidationTracker
                // The observer map is copied to a list while observerMapLock is held, and the
                // broadcast loop runs on that copy after the lock is released, so no remote call
                // happens under the tracker's lock.
                key0.privateField<ReentrantLock>(InvalidationTracker::class.java, "observerMapLock").withLock {
                    key0.privateField<Map<*, ObserverWrapper>>(InvalidationTracker::class.java, "observerMap").values.toList()
                }.forEach { holder ->
                    var broadcastSet: Collection<String> = emptySet()
                    // tableIds and tableNames of a holder are parallel arrays, so the index of a
                    // matching id picks its table name.
                    val tableIds = holder.tableIds
                    if (tableIds.isNotEmpty()) {
                        // With several tables only the invalidated ones are collected, for example
                        // tableIds [3, 7] and arg {7} give the name at index 1; a holder with one
                        // table reuses its prebuilt singleTableSet, and a holder with no tables
                        // keeps the empty set and is skipped.
                        if (tableIds.size != 1) {
                            broadcastSet = buildSet {
                                tableIds.forEachIndexed { i, tableId ->
                                    if (arg.contains(tableId)) {
                                        add(holder.privateField<Array<String>>(ObserverWrapper::class.java, "tableNames")[i])
                                    }
                                }
                            }
                        } else if (arg.contains(tableIds[0])) {
                            broadcastSet = holder.privateField<Set<String>>(ObserverWrapper::class.java, "singleTableSet")
                        }
                    }
                    // A holder whose tables are not in arg has an empty set here and sends
                    // nothing.
                    if (broadcastSet.isNotEmpty()) {
                        // The tracker's multi-instance client owns the observer of this holder.
                        val client = key0.privateField<MultiInstanceInvalidationClient?>(InvalidationTracker::class.java, "multiInstanceInvalidationClient")
                            ?.takeIf { it.privateField<Any>(MultiInstanceInvalidationClient::class.java, "observer") === holder.observer } ?: return@forEach
                        // Broadcasting happens only for the holder whose observer is the same
                        // object as the multi-instance client's observer; a missing client or any
                        // other holder skips to the next holder through return@forEach, and a
                        // stopped client sends nothing.
                        if (!client.privateField<AtomicBoolean>(MultiInstanceInvalidationClient::class.java, "stopped").get()) {
                            try {
                                // A null invalidationService makes the safe call skip the
                                // broadcast without error; the client's id is sent together with
                                // the changed table names.
                                client.privateField<IMultiInstanceInvalidationService?>(MultiInstanceInvalidationClient::class.java, "invalidationService")?.broadcastInvalidation(
                                    client.privateField<Int>(MultiInstanceInvalidationClient::class.java, "clientId"),
                                    broadcastSet.toTypedArray()
                                )
                            } catch (e: RemoteException) {
                                // A failed remote call is only logged, so the remaining holders
                                // are still processed.
                                Log.w("ROOM", "Cannot broadcast invalidation", e)
                            }
                        }
                    }
                }
                Unit
            }
            2 -> {
                arg as Boolean
                val key0 = receiver as SaveCandidateScreen
                // While suppressReceiptUpdate is set the receipt flag is left as it is; otherwise
                // isReceipt becomes the opposite of arg, and a null candidateReceipt makes this a
                // no-op.
                if (!key0.suppressReceiptUpdate) {
                    key0.candidateReceipt?.isReceipt = !arg
                }
                Unit
            }
            3 -> {
                arg as ListLife
                val key0 = receiver as ReloadController
                // The new state is stored before the listener is called, so getLoadInfo already
                // reflects it; while reloadFlag is non-null the listener is not notified.
                key0.state = arg
                if (key0.reloadFlag == null) {
                    key0.listener?.invoke(key0.getLoadInfo())
                }
                Unit
            }
            4 -> {
                arg as Outcome
                val key0 = receiver as DocumentLoadingFragment
                when {
                    // EmptyOutcome, Sending and Signing are compared by equality and each only
                    // changes the text shown on the fragment's root view, which must be a
                    // LoadingIndicatorView.
                    arg == EmptyOutcome.INSTANCE -> {
                        val indicator = key0.requireView()
                        (indicator as LoadingIndicatorView).setInfo("Проверка файла")
                    }
                    arg == Sending.INSTANCE -> {
                        val indicator = key0.requireView()
                        (indicator as LoadingIndicatorView).setInfo("Загрузка документа")
                    }
                    arg == Signing -> {
                        val indicator = key0.requireView()
                        (indicator as LoadingIndicatorView).setInfo("Ожидание подписания")
                    }
                    // A Ready outcome opens its command as a deeplink through the application's
                    // infrastructure, which requires the application context to be a
                    // PresentationContextHost, and then finishes the view model.
                    arg is Ready -> {
                        val host = key0.requireContext().applicationContext as PresentationContextHost
                        host.getTrustCryptoApplication().getInfrastructure()
                            .instruments.deeplinkHandling.openDeeplink(arg.command)
                        (key0.viewModel.value as DocumentLoadingViewModel).finish()
                    }
                    arg is Finished -> {
                        val args = Bundle()
                        // The file-sharing identifier is added only for an unformalized document;
                        // for any other Finished outcome the result bundle is sent empty.
                        if (arg.unformalizedDocument) {
                            args.putInt(
                                "FILE_SHARING_IDENTIFIER",
                                PdfImageHelper.addSharedValue(
                                    key0,
                                    (key0.viewModel.value as DocumentLoadingViewModel).documentFile
                                )
                            )
                        }
                        // The request key comes from the fragment arguments, with a fallback value
                        // when the argument is missing; any Outcome not matched above throws
                        // NoWhenBranchMatchedException.
                        key0.setFragmentResult(
                            key0.arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT") ?: "",
                            args
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            // Cases 5, 6, 14, 15, 16, 21 and 22 only forward the Boolean to updateProcessActivity
            // of their receiver.
            5 -> {
                arg as Boolean
                val key0 = receiver as RequestTask
                key0.updateProcessActivity(arg)
                Unit
            }
            6 -> {
                arg as Boolean
                val key0 = receiver as ResourceSession
                key0.updateProcessActivity(arg)
                Unit
            }
            7 -> {
                arg as FetchResult?
                val key0 = receiver as SurfaceSection
                // refresh runs first for every value, including null, before the action button is
                // updated.
                key0.refresh()
                val button = key0.actionButton
                when {
                    // A null model hides the button and resets the pending result.
                    arg == null -> {
                        key0.awaitingResult = false
                        button.setVisibility(View.GONE)
                        button.setEnabled(false)
                        button.setProgressEnabled(false)
                    }
                    else -> {
                        // For any non-null value the button is first made visible and enabled; the
                        // branches below then set the final enabled and progress state.
                        button.setVisibility(View.VISIBLE)
                        button.setEnabled(true)
                        when {
                            // NoSource and EmptySource end any pending result and leave the button
                            // usable without progress.
                            arg == NoSource || arg == EmptySource -> {
                                key0.awaitingResult = false
                                button.setEnabled(true)
                                button.setProgressEnabled(false)
                            }
                            // The button stays disabled with progress shown until the cached file
                            // or a source state arrives.
                            arg is DownloadResult -> {
                                button.setEnabled(false)
                                button.setProgressEnabled(true)
                            }
                            // A cached file re-enables the button; if a result was awaited, the
                            // flag is cleared first so this value is handled only once, and the
                            // delayed open is scheduled only when isExistingDirectory accepts the
                            // file.
                            arg is CachedFile -> {
                                button.setEnabled(true)
                                button.setProgressEnabled(false)
                                if (key0.awaitingResult) {
                                    key0.awaitingResult = false
                                    if (isExistingDirectory(key0.requireFragment(), arg.file)) {
                                        key0.delayedOpen =
                                            key0.scheduleDelayed(1.0f, DispatchTask(4, key0))
                                    }
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
                Unit
            }
            8 -> {
                arg as Command
                val key0 = receiver as DocumentUnformalizedFragment
                // The idle, busy, failed and done commands are matched by equality; any other
                // Command must be a ReadyCommand or the inner when throws
                // NoWhenBranchMatchedException.
                when (arg) {
                    CommandKind.idle -> {
                        // Passing null clears whatever view the surface host is showing.
                        key0.surfaceHost().replaceSurface(null)
                    }
                    CommandKind.busy -> {
                        key0.surfaceHost().showLoading("Загрузка документа")
                    }
                    // The failed command shows a loading text on the surface, the same call the
                    // busy branch uses with a different message.
                    CommandKind.failed -> {
                        key0.surfaceHost().showLoading("Ожидание подписания")
                    }
                    // The done command returns an empty bundle as the fragment result under the
                    // request key from the arguments.
                    CommandKind.done -> {
                        key0.setFragmentResult(
                            key0.arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT") ?: "",
                            emptyBundle()
                        )
                    }
                    else -> when (arg) {
                        is ReadyCommand -> {
                            // Here the view model is finished before the deeplink is opened, the
                            // reverse of the order in case 4.
                            key0.documentViewModel.finish()
                            val host = key0.requireContext().applicationContext as PresentationContextHost
                            host.getTrustCryptoApplication().getInfrastructure()
                                .instruments.deeplinkHandling.openDeeplink(arg.command)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                Unit
            }
            9 -> {
                arg as Boolean
                val key0 = receiver as CompletionHolder
                if (!key0.suppressUpdate) {
                    key0.completionItem?.checked = arg
                }
                Unit
            }
            10 -> {
                arg as RequisitesRequest
                val key0 = receiver as EdoAuthorizationFragment
                // Idle and Authorized both show the same loading text; only RequisitesInputing
                // shows the login dialog.
                when {
                    arg == Idle.INSTANCE -> {
                        key0.surfaceHost().showLoading("Загрузка данных")
                    }
                    arg == Authorized.INSTANCE -> {
                        key0.surfaceHost().showLoading("Загрузка данных")
                    }
                    arg is RequisitesInputing -> {
                        val surfaceHost = key0.surfaceHost()
                        val requisites = (key0.viewModel.value as EdoAuthorizationViewModel).requisitesInput
                        // Login and password are prefilled from the view model's last input and
                        // are both null when there is none.
                        val login = requisites?.login
                        val password = requisites?.password
                        // The warning text appears only when the previous requisites were
                        // rejected; otherwise the warning is cleared with null.
                        val warning: String? = when {
                            arg.invalidRequisites -> "Неверное имя учетной записи или пароль"
                            else -> null
                        }
                        // New input and cancel handlers are built on every step change and replace
                        // the ones the dialog had before.
                        val inputHandler = DispatchLambda(14, key0)
                        val cancelHandler = DispatchTask(8, key0)
                        // Reuse the dialog already shown on the surface, otherwise show a new one
                        var loginDialog = surfaceHost.surfacedView as? LoginDialog
                        // Reusing the dialog keeps the same view when this step repeats, for
                        // example after wrong requisites, and only its fields are updated.
                        if (loginDialog == null) {
                            loginDialog = LoginDialog(surfaceHost.context)
                            surfaceHost.replaceSurface(loginDialog)
                        }
                        loginDialog.setConsumerEmail(arg.consumerEmail)
                        loginDialog.setLogin(login)
                        loginDialog.setPassword(password)
                        loginDialog.setWarning(warning)
                        loginDialog.setRequisitesInputHandler(inputHandler)
                        loginDialog.setCancelHandler(cancelHandler)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            11 -> {
                arg as RequisitesRequest
                (receiver as EdoAuthorizationViewModel).handleStepChanged(arg)
                Unit
            }
            // Cases 12 and 13 are the same and return the value of generateRandom, with arg
            // converted from any Number to Int.
            12 -> {
                (receiver as Session).generateRandom((arg as Number).toInt())
            }
            13 -> {
                (receiver as Session).generateRandom((arg as Number).toInt())
            }
            14 -> {
                arg as Boolean
                val key0 = receiver as ChainIdentificationSession
                key0.updateProcessActivity(arg)
                Unit
            }
            15 -> {
                arg as Boolean
                val key0 = receiver as StateIdentificationSession
                key0.updateProcessActivity(arg)
                Unit
            }
            16 -> {
                arg as Boolean
                val key0 = receiver as ProcessSession
                key0.updateProcessActivity(arg)
                Unit
            }
            // The received WorkflowsWithWizard is saved through RequestUtils with the receiver
            // fragment.
            17 -> {
                arg as WorkflowsWithWizard
                RequestUtils.saveWorkflowsWithWizard(
                    receiver as Fragment,
                    arg
                )
                Unit
            }
            18 -> {
                arg as WorkflowsWithWizard
                (receiver as ExternalViewModel).handleWizardChange(arg)
                Unit
            }
            19 -> {
                arg as ExternalStep
                (receiver as ExternalViewModel).updateExternalStep(arg)
                Unit
            }
            20 -> {
                arg as Boolean
                val key0 = receiver as PlaybackSession
                // active is stored before refresh and before the expiry check, which reads the new
                // value.
                key0.active = arg
                // refresh runs on every change, even without a certificate.
                key0.refresh()
                // The identification holder keeps its certificate in target.
                if (key0.player.identificationManager.target != null) {
                    // resumeTime holds the moment the session last went inactive, or null if it
                    // has not gone inactive since the last resume.
                    val resumeTime = key0.lastUpdate
                    // Going inactive records the current time; going active compares that time
                    // with the current one.
                    if (!key0.active) {
                        key0.lastUpdate = System.currentTimeMillis()
                    } else {
                        val bestBefore = resumeTime
                        // More than ten minutes have passed in the background
                        val expired = bestBefore != null && bestBefore.toLong() < System.currentTimeMillis() - 600_000L
                        // lastUpdate is cleared on each resume, so a later resume without a new
                        // pause is never treated as expired.
                        key0.lastUpdate = null
                        // Example: paused at time t and resumed at t plus 11 minutes, the pause
                        // time is older than now minus 600000 ms, so the certificate is dropped; a
                        // resume after 9 minutes keeps it.
                        if (expired) {
                            // The identification expires: the certificate is dropped and its
                            // subscribers are told.
                            key0.player.setIdentificationCertificate(null)
                        }
                    }
                }
                Unit
            }
            21 -> {
                arg as Boolean
                val key0 = receiver as PasswordRecoveryJob
                key0.updateProcessActivity(arg)
                Unit
            }
            22 -> {
                arg as Boolean
                val key0 = receiver as PasswordRecoverySession
                key0.updateProcessActivity(arg)
                Unit
            }
            23 -> {
                arg as String
                val key0 = receiver as AuthContainerView
                // arg is captured in the lambda, and a SessionTask with code 15 runs with it only
                // when requestObneVan invokes that lambda.
                key0.requestObneVan { SessionTask(key0, 15, arg).invoke() }
                Unit
            }
            24 -> {
                arg as ListStateDescription
                val key0 = receiver as FolderFragment
                (key0.view as SwipeRefreshLayout).applyColorScheme(arg.deprecated)
                (key0.view as SwipeRefreshLayout).setRefreshing(arg.state === ListState.RELOADING)
                // States are compared by identity, so the swipe spinner shows only for RELOADING
                // and the list's subloading flag only for SUBLOADING, and every other state turns
                // both off.
                key0.workflowsView.subloading = arg.state === ListState.SUBLOADING
                Unit
            }
            25 -> {
                arg as String?
                (receiver as GuideBrowsingFragment).updateTitle(arg)
                Unit
            }
            26 -> {
                arg as String?
                val key0 = receiver as GuideBrowsingFragment
                // A null page loads an empty document so the previous content is no longer shown.
                when (arg) {
                    null -> {
                        (key0.view as WebBrowserView).getBrowser().loadUrl("about:blank")
                    }
                    else -> {
                        // The received markup is placed in the body of a page with a fixed,
                        // non-zoomable viewport and a colour scheme that follows light and dark
                        // mode.
                        val html =
                            """<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>:root { color-scheme: light dark; }</style></header><body>$arg</body>"""
                        // 1 is Base64.NO_PADDING
                        val htmlEncodedData = Base64.encodeToString(html.toByteArray(), 1)
                        val browser = (key0.view as WebBrowserView).getBrowser()
                        // Base64 data is passed to loadData with the base64 encoding name, so
                        // characters in the markup are not read as URL escapes.
                        browser.loadData(htmlEncodedData, "text/html", "base64")
                    }
                }
                Unit
            }
            else -> {
                // This branch takes every caseIndex from 27 upward and every negative one, and
                // passes the Controller, possibly null, to the guide view model.
                arg as Controller?
                (receiver as GuideBrowsingViewModel).updateGuide(arg)
                Unit
            }
        }
    }

    private fun releaseResource(resource: Any?) {
        // The first matching type wins, so a resource that is AutoCloseable is closed even if it
        // also matches a later branch; null and any unlisted type throw IllegalArgumentException.
        when (resource) {
            is AutoCloseable -> resource.close()
            is ExecutorService -> {
                // The common pool is left running.
                if (resource !== ForkJoinPool.commonPool()) {
                    shutdownAndAwait(resource)
                }
            }
            is TypedArray -> resource.recycle()
            is MediaMetadataRetriever -> resource.release()
            is MediaDrm -> resource.release()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Blocks the calling thread until the executor has terminated.
     */
    private fun shutdownAndAwait(service: ExecutorService) {
        // An executor that has already terminated is left untouched.
        if (service.isTerminated) return
        // shutdown stops new tasks from being accepted, while tasks already submitted run to the
        // end.
        service.shutdown()

        // Wait until terminated; the first interrupt forces shutdownNow and is restored afterwards
        var interrupted = false
        // The loop exits only when termination is confirmed; each wait lasts up to one day and is
        // then repeated.
        while (true) {
            try {
                // awaitTermination returning false means the wait timed out before termination, so
                // the loop waits again.
                val terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                if (terminated) break
            } catch (ex: InterruptedException) {
                // Only the first interrupt triggers shutdownNow to cancel the running tasks; later
                // interrupts are absorbed and the wait goes on.
                if (!interrupted) {
                    service.shutdownNow()
                    interrupted = true
                }
            }
        }

        // The interrupt status is set again on exit so the caller can still see that an interrupt
        // arrived during the wait.
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

/** A private field of a Room object, read by reflection (Room has no accessor for it). */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.privateField(owner: Class<*>, name: String): T =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
