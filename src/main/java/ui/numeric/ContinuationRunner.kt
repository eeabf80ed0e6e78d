/*
 * Runs deferred actions: each ContinuationRunner holds a target, an integer stateId and a payload,
 * and invoke() casts target and payload to the types that stateId expects and runs the matching
 * step. Several branches hand loaded results to a list callback, then reset the loader's reload
 * state and report the new state to its listener. Many others retry a request only if the handle
 * stored on the session is still the one derived from this runner's target, so an outdated runner
 * does nothing. A stateId paired with the wrong types fails with ClassCastException at the first
 * cast. invoke() returns Unit, except stateId 12, which returns a file lookup result or null.
 */
package ui.numeric

import app.data.CachedFile
import app.data.DownloadResult
import app.data.EmptySource
import app.data.FetchResult
import app.data.NoSource
import app.flow.NonNullLiveData
import app.flow.ResourceWrapper
import app.auth.flow.PassportReader
import app.authentication.ListLoader
import app.authentication2.DrmSession as AuthDrmSession
import app.authentication2.LicenseManager
import app.auth7.PassportAdapter
import app.auth7.PassportView
import app.auth8.B2bTokenRequest
import app.auth8.ReaderSession
import app.cache.ImageRequest
import app.cache.SubscriptionHandle
import app.certificate3.CertificateIssuance
import app.certificate3.CertificateIssuer
import app.certificate3.CertificateReissuer
import app.certificate3.CertificateSession
import app.certificate3.DrmSession
import app.certificate3.KeyRequestSession
import app.certificatelist.CertificateListLiveDataBinder
import app.certificatelist.CertificateListView
import util.indexOfOrNull
import app.contractors.ContractorListUpdater
import app.controller.ListLoader as ControllerListLoader
import app.controller.WorkerTask
import app.list.callbacks.TaskGroupedListCallback
import app.organization.SessionHandle
import app.data2.WorkflowListView
import app.detect.DetectResult
import app.detect.ReaderState
import app.dialog2.SurfaceWindowFragment
import app.document2.DocumentEvent
import app.document2.SessionState
import app.events.Event
import app.installer.MultiTypeHolder
import app.request.SupportContactPresentation
import app.mapper.ScreenFactory
import app.model.CategoryLoader
import app.model.ListLoader as ModelListLoader
import app.observer.UnionListObserver
import app.picker.PlainCellHolder
import app.selection.AccessoryType
import app.selection.EmptyValue
import app.selection.FieldsInfo
import app.selection.RegionItem
import app.signing.state.Finished
import app.state.SubprocessListener
import app.state.SubprocessWorkflow
import app.taskstatus.WorkflowGroupedListView
import app.util4.findHostForView
import app.util4.openDeeplink
import app.window.TitledActionView
import app.coroutine.ResultHolder
import app.session5.CancellableRequest
import app.session5.FileCache
import app.session5.FileEntryState
import app.session5.ObserverHandle
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.fragment.certificate_request_info.RegionAdapter
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment
import android.app.DatedState
import request.Action
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.view.autofill.AutofillManager
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * Deferred callback; [stateId] selects which action runs on [target] with [payload].
 */
class ContinuationRunner(
    private val target: Any?,
    private val stateId: Int,
    private val payload: Any?
) : Action {

    /**
     * Every cast here is unchecked, so the runner must be built with the types its stateId
     * expects. Any id not listed falls to the else branch, which treats target as a
     * ResourceWrapper.
     */
    override fun invoke(): Any? {
        when (stateId) {
            0 -> {
                val self = target as NumericInputView2
                // The pending task reference is cleared before the new request, so the view no
                // longer holds this runner. The autofill session is cancelled first, and then
                // autofill is requested again for inputField.
                self.autofillTask = null
                (payload as AutofillManager).let { manager ->
                    manager.cancel()
                    manager.requestAutofill(self.inputField)
                }
            }

            1 -> {
                val self = target as NumericInputView3
                // Same steps as stateId 0, for NumericInputView3, whose pending reference is
                // taskHandle.
                self.taskHandle = null
                (payload as AutofillManager).let { manager ->
                    manager.cancel()
                    manager.requestAutofill(self.inputField)
                }
            }

            2 -> (payload as WorkerTask).let { task ->
                val results = (task.callback as ModelListLoader).results
                // The bare cast smart-casts target so it can be called as a function with the
                // results.
                target as UnionListObserver
                target(results)
                val loader = task.resource as ListLoader
                // Only a loader still marked loading is reset: the flag is cleared, the job
                // cancelled, reloadFlag dropped, and the listener gets the rebuilt state. A second
                // delivery finds loading false and skips all of this.
                if (loader.loading) {
                    loader.loading = false
                    loader.job.cancel()
                    loader.reloadFlag = null
                    loader.stateListener?.invoke(loader.buildState())
                }
            }

            3 -> (payload as AuthDrmSession).let { session ->
                val keys = session.certificateHolder.entries
                target as CertificateListLiveDataBinder
                target(keys)
                val manager = session.licenseController as LicenseManager
                // Same reset as stateId 2, applied to the LicenseManager after the certificate
                // entries are handed to the binder.
                if (manager.loaded) {
                    manager.loaded = false
                    manager.scheduler.cancel()
                    manager.pendingReload = null
                    manager.listener?.invoke(manager.getState())
                }
            }

            4 -> {
                val adapter = target as RegionAdapter
                val viewModel = adapter.fragment.viewModel
                val selection1 = viewModel.selectedRegion
                val rawItem = payload as RegionItem?
                if (rawItem !== selection1) {
                    adapter.fragment.viewModel.selectedRegion?.let { previous ->
                        adapter.items.indexOfOrNull(previous)?.let { position ->
                            val holder = (adapter.fragment.view as RecyclerView)
                                .findViewHolderForAdapterPosition(position) as? PlainCellHolder
                            holder?.setIndicator2(AccessoryType.EMPTY)
                        }
                    }
                    // A null rawItem clears the selection, so no row receives the checkmark.
                    adapter.fragment.viewModel.selectedRegion = rawItem
                    adapter.fragment.viewModel.selectedRegion?.let { current ->
                        adapter.items.indexOfOrNull(current)?.let { position ->
                            val holder = (adapter.fragment.view as RecyclerView)
                                .findViewHolderForAdapterPosition(position) as? PlainCellHolder
                            holder?.setIndicator2(AccessoryType.CHECKMARK)
                        }
                    }
                    // The result is sent whether or not the selection changed.
                    adapter.fragment.sendRegionResult()
                } else
                    adapter.fragment.sendRegionResult()
            }

            5 -> {
                val view = target as TitledActionView
                // The instruments are reached through the application context, which must
                // implement PresentationContextHost, or the cast throws.
                val instruments = (view.context.applicationContext as PresentationContextHost)
                    .getAppComponent()
                    .infrastructure()
                    .instruments
                openDeeplink(instruments.deeplinkHandling, (payload as SupportContactPresentation).link)
            }

            6 -> {
                target as DistanceAuthenticationFragment
                // The passport from the view is copied into the view model, and the invalid-data
                // state is then cleared with false.
                target.getPassportViewModel().passport = (payload as PassportView).passport
                target.updateInvalidPassportData(false)
            }

            7 -> {
                val passportView = target as PassportView
                // Focus is cleared before the day picker flag is toggled. Adapter positions 2 and
                // 3 are rebound so their rows reflect the new flag.
                passportView.clearFocus()
                val adapter = payload as PassportAdapter
                adapter.dayPickerVisible = !adapter.dayPickerVisible
                adapter.notifyItemChanged(2)
                adapter.notifyItemChanged(3)
            }

            8 -> {
                // When no host is found for the view, no screen is pushed.
                val fragment = findHostForView(target as WorkflowGroupedListView)
                if (fragment != null) {
                    fragment.pushFragment(ScreenFactory.createScreen(payload as SessionState, false))
                }
            }

            9 -> {
                val state = payload as DatedState
                val subprocess = target as SubprocessWorkflow
                // lastInput is stored on both paths. With no task, the workflow finishes at once
                // with Finished(false). Otherwise a SubprocessListener built with code 7 is
                // attached to fetchCall and carries on from there.
                subprocess.lastInput = state
                if (subprocess.task == null)
                    subprocess.updateState(Finished(false))
                else
                    subprocess.fetchCall.attachListener(SubprocessListener(subprocess, 7))
            }

            10 -> (payload as Event?).let { event ->
                target as CancellableRequest
                // Events arriving after close are dropped; a null event (no thumbnail) is handed on.
                if (!target.closed)
                    target.cache.invoke(event)
            }

            11 -> {
                target as ObserverHandle
                // The closed flag is read under the lock; the callback runs after the lock is
                // released.
                val closed = target.lock.withLock { target.closed }
                if (!closed)
                    target.callback.invoke(payload as FetchResult)
            }

            12 -> {
                val cache = target as FileCache
                // An unknown key returns null rather than Unit. For an entry, cachedPath takes
                // precedence, then fileSource, then the missing flag picks EmptySource over
                // NoSource. For example, an entry with both cachedPath and fileSource set yields
                // CachedFile.
                val entry = cache
                    .fileEntries
                    .get(payload as String) as FileEntryState?
                    ?: return null
                entry.cachedPath?.let { return CachedFile(it) }
                entry.fileSource?.let { return DownloadResult(it) }
                return if (entry.missing)
                    EmptySource
                else
                    NoSource
            }

            13 -> {
                target as FileCache
                // The event is only forwarded when an error handler (stopAction) is set.
                target.stopAction?.let {
                    it(payload as DocumentEvent)
                }
            }

            // Here the roles are swapped: target is the nullable SessionState and payload is the
            // view. A null state does nothing.
            14 -> (target as SessionState?)?.let {
                val next = ScreenFactory.createScreen(it, false)
                val nav = findHostForView(payload as CertificateListView)
                nav?.pushFragment(next)
            }

            15 -> {
                val self = (target as SurfaceWindowFragment)
                // The removal is committed only while the fragment is attached, because
                // childFragmentManager throws IllegalStateException on a fragment that is not
                // attached.
                if (self.isAdded) {
                    self.childFragmentManager
                        .beginTransaction()
                        .also { it.remove(payload as Fragment) }
                        .commit()
                }
            }

            16 -> {
                val reader: PassportReader = payload as PassportReader
                // Aborts with TIMEOUT only if the reader's state is still the value tied to this
                // runner and its logger field is still DETECT. Otherwise detection has already
                // moved on and the runner does nothing.
                if (Ya.t_2.valueOf(target) === reader.state && reader.logger == ReaderState.DETECT)
                    reader.abort(DetectResult.TIMEOUT)
            }

            17 -> (payload as ReaderSession).let { session ->
                if (Ya.t_2.valueOf(target) === session.auxResource) {
                    session.auxResource = null
                    session.startRequest()
                }
            }

            18 -> (payload as B2bTokenRequest).let { request ->
                if (Ya.t_2.valueOf(target) === request.retryHandle) {
                    request.retryHandle = null
                    request.fetchToken()
                }
            }

            19 -> {
                val listView = target as WorkflowListView
                val host = findHostForView(listView)
                if (host != null) {
                    host.pushFragment(ScreenFactory.createScreen(payload as SessionState, false))
                }
            }

            20 -> (payload as WorkerTask).let {
                target as ContractorListUpdater
                // The CategoryLoader results are delivered first, then the ControllerListLoader is
                // reset. The reset runs only when autoReload is still set.
                target(it.callback.let { resource -> resource as CategoryLoader }.results)
                val worker = it.resource as ControllerListLoader
                if (worker.autoReload) {
                    worker.autoReload = false
                    worker.job.cancel()
                    worker.reloading = null
                    worker.listener?.invoke(worker.getLoadState())
                }
            }

            30 -> (payload as WorkerTask).let {
                // The dated task list, in the same order as 2 and 20.
                target as TaskGroupedListCallback
                target((it.callback as SessionHandle).entries)
                val worker = it.resource as ControllerListLoader
                if (worker.autoReload) {
                    worker.autoReload = false
                    worker.job.cancel()
                    worker.reloading = null
                    worker.listener?.invoke(worker.getLoadState())
                }
            }

            21 -> {
                // Same guard as the other retry branches: only the runner whose value still
                // matches pendingJob clears it and requests the non-active keys.
                val key = Ya.t_2.valueOf(target)
                val session = payload as DrmSession
                if (key === session.pendingJob) {
                    session.pendingJob = null
                    session.requestNonActiveKeys()
                }
            }

            22 -> (payload as KeyRequestSession).let { session ->
                if (Ya.t_2.valueOf(target) === session.pendingRequest) {
                    session.pendingRequest = null
                    session.requestKeys()
                }
            }

            23 -> (payload as CertificateSession).let { session ->
                if (Ya.t_2.valueOf(target) === session.pendingRequest) {
                    session.pendingRequest = null
                    session.requestCertificate()
                }
            }

            24 -> (payload as CertificateIssuer).let { issuer ->
                if (Ya.t_2.valueOf(target) === issuer.pendingRequest) {
                    issuer.pendingRequest = null
                    issuer.issueCertificate()
                }
            }

            // Ids 25 and 26 share pendingRequest on the same CertificateIssuance. Only the runner
            // whose value is stored there fires, running either the qualified or the
            // state-employee request.
            25 -> (payload as CertificateIssuance).let { issuance ->
                if (Ya.t_2.valueOf(target) === issuance.pendingRequest) {
                    issuance.pendingRequest = null
                    issuance.requestQualifiedCertificate()
                }
            }

            26 -> (payload as CertificateIssuance).let { issuance ->
                if (Ya.t_2.valueOf(target) === issuance.pendingRequest) {
                    issuance.pendingRequest = null
                    issuance.requestStateEmployeeCertificate()
                }
            }

            27 -> (payload as CertificateReissuer).let { reissuer ->
                if (Ya.t_2.valueOf(target) === reissuer.processHandle) {
                    reissuer.processHandle = null
                    reissuer.reissueCertificate()
                }
            }

            // The payload supplies the subscription handle of the waiter leaving this
            // ImageRequest; the handle may be null.
            28 -> (payload as MultiTypeHolder)
                .getReferenceValue(ImageRequest.keys[0] as eb.c_2<*>)
                .let { handle ->
                    handle as SubscriptionHandle?
                    target as ImageRequest
                    // A null handle removes nothing, but the job is still released if no waiters
                    // remain.
                    if (handle != null) target.waiters.remove(handle)
                    // Returns early while other waiters still share the job.
                    if (!target.waiters.isEmpty()) return Unit
                    // Release the shared job once the last waiter is gone
                    val job = target.job
                    if (job != null) {
                        // The release depends on the job's runtime type, checked in order. An
                        // ExecutorService that is also AutoCloseable is therefore released through
                        // close().
                        var interrupted = false
                        if (job is AutoCloseable) {
                            job.close()
                        } else if (job is ExecutorService) {
                            // The common ForkJoinPool is never shut down, and an executor that has
                            // already terminated is left alone.
                            if (job !== ForkJoinPool.commonPool() && !job.isTerminated) {
                                job.shutdown()
                                while (true) {
                                    try {
                                        // Waits in one-day slices until the executor terminates.
                                        // The first interrupt escalates to shutdownNow, and later
                                        // ones are swallowed. The thread's interrupt flag is
                                        // restored after the loop, so callers still see the
                                        // interrupt.
                                        if (job.awaitTermination(1L, TimeUnit.DAYS)) {
                                            break
                                        }
                                    } catch (_: InterruptedException) {
                                        if (!interrupted) {
                                            job.shutdownNow()
                                            interrupted = true
                                        }
                                    }
                                }
                                if (interrupted)
                                    Thread.currentThread().interrupt()
                            }
                        } else if (job is TypedArray) {
                            job.recycle()
                        } else if (job is MediaMetadataRetriever) {
                            job.release()
                        } else {
                            // Any other type except MediaDrm throws IllegalArgumentException
                            // before job is cleared.
                            if (job !is MediaDrm)
                                throw IllegalArgumentException()
                            job.release()
                        }
                    }
                    // Also reached when job was already null, so the request ends with no job once
                    // the last waiter is gone.
                    target.job = null
                }

            else -> {
                (target as ResourceWrapper).let { resource ->
                    if (resource.delegate != null) {
                        // The delegate is cleared first, so a repeated run finds it null and
                        // publishes nothing. A null field list publishes EmptyValue instead of
                        // FieldsInfo.
                        resource.delegate = null
                        val cachedFields = payload as ArrayList<Pair<String, String?>>?
                        val fields = if (cachedFields != null) FieldsInfo(cachedFields) else EmptyValue
                        (resource.holder as NonNullLiveData).setValue(fields)
                    }
                }
            }
        }
        // Every branch ends here except the returns inside stateId 12 and the early return in
        // stateId 28.
        return Unit
    }
}
