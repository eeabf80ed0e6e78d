/*
 * Casts an untyped target to the class that an integer kind expects, then performs one fixed step
 * on it. Most steps reset flags, cancel pending work or fire an optional callback. Kinds 13 to 21
 * and the default branch repeat one pattern: push the authorization manager's current requisites
 * into a provider state. Kinds 9, 10, 26 and 27 pause a queue or manager and cancel what it holds.
 * A target of the wrong class for its kind throws ClassCastException.
 */
package app.tasks

import holders.ContractorHolder
import app.data.Failure
import app.document.list.CompletionHolder
import app.document.list.PageItemTracker
import app.document4.RequestHolder
import app.download3.DownloadTask
import app.download3.FileDownloadQueue
import app.download3.RequestQueue
import app.download3.RequestTask
import app.edo.auth.EdoAuthorizationFragment
import app.obnevan.view.ObneVanBrowserView
import app.file.upload.RequestManager
import app.file.upload.UploadManager
import app.file.upload.TransferTask
import app.identification4.CertRequestDataTask
import app.identification4.ChainIdentificationSession
import app.identification4.IdleIdentificationSession
import app.identification4.Pkcs10RequestTask
import app.identification4.ProcessSession
import app.identification4.ProvisionTask
import app.identification4.RunSession
import app.identification4.RunSessionAlt
import app.identification4.StateIdentificationSession
import app.mapper.TaggedHolder
import app.model.CategoryQueryLoader
import app.observer.ObserverEvent
import app.observer.ObserverHolder
import app.preview2.CompletionWorker
import app.reload.ReloadController
import app.session5.SessionAction
import app.ui.warning.RepairWarningView
import app.util5.MiscUtils
import app.checkout.AuthStatus
import app.util5.QueryLocator
import auth.recovery.SessionResources
import authorization.ViewCommand
import http2.CancelReason
import idpoint.application.MainApplication
import host.TrustCryptoApplicationHost
import idpoint.impl_window.window.edo_authorization.EdoAuthorizationViewModel
import iit.trustssl.connect.http.HTTPRequestError
import iit.trustssl.connect.http.HTTPRequestImpl
import iit.trustssl.connect.http.HTTPRequestResult
import java.util.concurrent.CountDownLatch
import logout.LogoutStage
import ui.document.DocumentLoadingFragment
import ui.document.DocumentViewModelFactory
import ui.html.HtmlInfoView

/** Runs one of several small actions, selected by [kind], on [target]. */
class DispatchTask(
    val kind: Int,
    val target: Any,
) : app.request.Action {
    /**
     * Kinds 0 and 2 return their result directly, and every other branch falls through to the
     * final return of Unit.
     */
    override fun invoke(): Any? {
        // Only 0 to 28 have dedicated branches, and any other value, negative ones included, takes
        // the else branch.
        when (kind) {
            0 -> {
                // The target is the SQLite driver; an in-memory connection is opened on it.
                return (target as androidx.sqlite.SQLiteDriver).open(":memory:")
            }
            1 -> {
                // The controller is marked inactive and its flag is dropped before the listener
                // runs, so getLoadInfo reports the cleared state. A null listener means nobody is
                // notified.
                val loader = target as ReloadController
                if (loader.reloadFlag != null) {
                    (loader.active)
                }
                loader.active = false
                loader.reloadFlag = null
                val l = loader.listener
                l?.invoke(loader.getLoadInfo())
            }
            2 -> {
                val fragment = target as DocumentLoadingFragment
                // requireActivity throws if the fragment is detached, and the application object
                // must be both a TrustCryptoApplicationHost and a MainApplication or the casts
                // fail.
                val app = fragment.requireActivity().application as TrustCryptoApplicationHost
                val handle = (app as MainApplication).trustCryptoApplication
                return DocumentViewModelFactory(handle, QueryLocator.locate(fragment), 0)
            }
            // The request's completion receives a Canceled failure, and nothing else on the
            // request is touched here.
            3 -> {
                (target as HTTPRequestImpl).completion.invoke(HTTPRequestResult.Failure(HTTPRequestError.Canceled))
            }
            // Only the reference to the pending request is dropped, and no callback is invoked.
            4 -> {
                (target as RequestHolder).pendingRequest = null
            }
            // Each call lowers the latch count by one and releases waiters when it reaches zero,
            // and further calls at zero have no effect.
            5 -> {
                (target as CountDownLatch).countDown()
            }
            // The pending action runs if present, but it stays assigned afterwards.
            6 -> {
                (target as CompletionHolder).pendingAction?.invoke()
            }
            7 -> {
                (target as PageItemTracker).pendingAction?.invoke()
            }
            8 -> {
                val f = target as EdoAuthorizationFragment
                // The view model is read from the fragment's viewModel holder and must be an
                // EdoAuthorizationViewModel, or the cast fails.
                val vm = f.viewModel.value as EdoAuthorizationViewModel
                vm.command(ViewCommand)
            }
            9 -> {
                val mgr = target as UploadManager
                // The manager is marked paused before any connection is cancelled.
                mgr.paused = true
                @Suppress("UNCHECKED_CAST")
                val list = mgr.pendingTasks as ArrayList<TransferTask>
                // Looping over an array copy keeps the iteration valid even if the list changes
                // during cancellation. Tasks with no request are skipped, and the list itself is
                // not cleared.
                val arr = list.toTypedArray()
                for (task in arr) {
                    task.request?.cancelConnect()
                }
            }
            10 -> {
                val mgr = target as RequestManager
                // This branch follows the same order as kind 9: pause first, then cancel
                // connections over a snapshot, leaving the list in place.
                mgr.paused = true
                val list = mgr.pendingRequests
                val arr = list.toTypedArray()
                for (task in arr) {
                    task.request?.cancelConnect()
                }
            }
            11 -> {
                val loader = target as CategoryQueryLoader
                // The retry limit is forced to zero only while a query is active, and otherwise
                // the loader is left unchanged.
                if (loader.activeQuery != null) {
                    loader.setRetryLimit(0)
                }
            }
            12 -> {
                val f = target as ObneVanBrowserView
                val view = f.obneVanView
                // The URL and callback are cleared before resetAuthorization(true), and the
                // refresh handler runs last and only if one is set.
                view.authenticationUrl = null
                view.pendingCallback = null
                view.resetAuthorization(true)
                val h = f.refreshHandler
                h?.invoke()
            }
            13 -> {
                val session = target as RunSession
                val state = session.providerHandle
                // The manager's target must be an AuthStatus. A null target, or a null result from
                // unwrapResult, passes null to update.
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            14 -> {
                val session = target as RunSessionAlt
                val state = session.providerHandle
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            15 -> {
                val session = target as ChainIdentificationSession
                val state = session.providerSession
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            16 -> {
                val session = target as IdleIdentificationSession
                val state = session.providerSession
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            17 -> {
                val session = target as StateIdentificationSession
                val state = session.providerSession
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            18 -> {
                val session = target as ProvisionTask
                val state = session.provider
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            19 -> {
                val session = target as Pkcs10RequestTask
                val state = session.provider
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            20 -> {
                val session = target as ProcessSession
                val state = session.provider
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            21 -> {
                val session = target as CertRequestDataTask
                val state = session.provider
                val data = session.authorizationManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
            22 -> {
                val view = target as HtmlInfoView
                view.skipHandler?.invoke()
            }
            23 -> {
                val viewModel = target as ObserverHolder
                // A fresh ObserverEvent tagged 0 and bound to the holder is registered on the
                // holder's own lifecycle, so repeated calls add further observers.
                val observer = ObserverEvent(0, viewModel)
                viewModel.lifecycle.addObserver(observer)
            }
            24 -> {
                val completer = target as CompletionWorker
                // The stage is set to COMPLETED before the owner's run, so anything run reads
                // already sees COMPLETED. The owner must be a SessionAction.
                completer.stage = LogoutStage.COMPLETED
                (completer.owner as SessionAction).run()
            }
            25 -> {
                val view = target as RepairWarningView
                view.repareHandler?.invoke()
            }
            26 -> {
                val queue = target as FileDownloadQueue
                // The queue is paused, and the pending list is copied and then emptied before any
                // completion fires, so callbacks find no pending work.
                queue.paused = true
                @Suppress("UNCHECKED_CAST")
                val list = queue.pending as ArrayList<DownloadTask>
                val arr = list.toTypedArray()
                list.clear()
                for (task in arr) {
                    // The if governs only the decrement; disconnect and the reset to null run on
                    // every task. For example, with 3 tasks of which 2 are connected, activeCount
                    // drops by 2.
                    if (task.connection != null) --queue.activeCount; task.connection?.disconnect(); task.connection = null
                    // Every removed task, connected or not, receives an ABORTED failure.
                    task.completion.invoke(Failure<Any?, _>(CancelReason.ABORTED))
                }
            }
            27 -> {
                val queue = target as RequestQueue
                // This branch mirrors kind 26 for request tasks: pause, snapshot, clear, then
                // disconnect and fail each task with ABORTED.
                queue.paused = true
                @Suppress("UNCHECKED_CAST")
                val list = queue.pending as ArrayList<RequestTask>
                val arr = list.toTypedArray()
                list.clear()
                for (task in arr) {
                    if (task.connection != null) --queue.activeCount; task.connection?.disconnect(); task.connection = null
                    task.completion.invoke(Failure<Any?, _>(CancelReason.ABORTED))
                }
            }
            28 -> {
                val holder = target as ContractorHolder
                // The DRM key operation is over: the holder's current operation (result, a
                // KeyAction) is cleared.
                holder.result = null
            }
            else -> {
                // This branch serves every kind not matched above and applies the same requisites
                // update through authManager.
                val session = target as SessionResources
                val state = session.provider
                val data = session.authManager.target
                state.update(data?.let { MiscUtils.unwrapResult(it as AuthStatus)?.requisites })
            }
        }
        return Unit
    }
}
