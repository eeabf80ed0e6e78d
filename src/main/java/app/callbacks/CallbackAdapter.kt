/*
 * Routes one callback value to one of thirty behaviours, chosen by an integer case index fixed at
 * construction. Each behaviour casts the shared untyped target and value to the types that case
 * expects. invoke is the only entry point: it switches on caseIndex, performs the case's side
 * effect on the target and returns a result. Side effects include updating view-model state,
 * starting or tearing down request resources, pushing fragments and dispatching release tasks.
 * Every branch returns Unit except cases 4 and 23, which return a Boolean and a factory result,
 * and index values not listed fall to the unit-picker branch.
 */
package app.callbacks

import androidx.lifecycle.MutableLiveData
import app.annotations.AnnotationTextView
import app.auth5.RegistrationFlow
import idpoint.impl_window.common.common.PresentationContextHost
import app.contractor2.DocumentRequest
import app.contractor2.ProcessContractorJob
import app.contractor2.RequestSession
import app.contractor2.RunContractorJob
import app.jalronia.ContractorSearchMutableData
import app.jalronia.SearchData
import app.contractors.ContractorListFragment
import app.data.FileLoadProgress
import app.data.Failure
import app.data.Success
import app.document2.SessionState
import app.download2.DownloadManager2
import app.download2.FileDownload
import app.download2.HttpFileLoader
import app.download2.UploadManager
import app.edo.flow.EdoStepFunction
import app.error.ConnectionError
import app.error.LocalError
import app.error.ServerError
import app.error.TimeoutError
import app.error.UnknownError
import app.error.AppError
import error2.ErrorView
import app.esia.presenter.AuthStatus
import app.esia.presenter.EsiaAuthenticationPresenter
import app.identification2.CustomerRow
import app.job.Slot
import app.mapper.ScreenFactory
import app.model2.Region
import app.observer.UnionListFragment
import app.presenter.NavigationFragment
import app.request2.FlagUpdateTask
import app.request2.SyncChannel
import app.request2.SyncSession
import app.room.DatabaseFactory
import app.room.DatabaseHolder
import app.room.RoomConfig
import app.state.StateCodec
import idpoint.datasource_storage.database.Database
import app.ui.captioned.SmsRetrieverLayout
import app.ui.title.UnionListView
import app.util4.findHostForView
import app.util4.openDeeplink
import app.util5.CommonUtils
import app.util5.createResultRequestBundle
import app.web.WebResourceUtils
import authorization.RequisitesInputing
import authorization.ui.ImageUtils
import auth.flow2.AuthState
import auth.state.AuthNone
import auth.state.EsiaAuthorization
import contractor.model.ContractorState
import contractor.model.WaitContractorData
import app.session5.ReleaseTask2
import crl.cache.ProcessError
import crl.cache.ConnectionCause
import crl.cache.DiskCause
import crl.cache.MemoryCause
import crl.cache.ServerCause
import crl.cache.TimeoutCause
import crl.cache.UnknownCause
import idpoint.application.MainApplication
import idpoint.impl_window.common.root_fragment.scene.SceneFragment
import idpoint.impl_window.window.contractor_invitation.JalroNiaViewModel
import idpoint.impl_window.window.document_form.form_picker.AddressEditorFragment
import idpoint.impl_window.window.document_form.form_picker.RegionPickerFragment
import idpoint.impl_window.window.document_form.form_picker.UnitPickerFragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import android.app.ClientInfo
import android.app.WorkflowsWithWizard
import request.Callback

/** Runs one of several callbacks on [target], chosen by [caseIndex]. */
class CallbackAdapter(val caseIndex: Int, val target: Any) : app.request.Callback<Any?> {

    /**
     * This secondary constructor always selects case 17 whatever its first two arguments are, so
     * the FileDownload target only gets the type checks done in that branch.
     */
    constructor(ignoredIndex: Int, ignoredId: Long?, target: FileDownload) : this(17, target)

    /**
     * Every branch casts value first, so a value of the wrong runtime type throws before any state
     * changes. The nullable casts in cases 2, 21 and 27 are the only places where a null value is
     * accepted.
     */
    override fun invoke(value: Any?): Any? {
        when (this.caseIndex) {
            // Case 0 passes the value unchanged to the customer row's handle method.
            0 -> {
                (target as CustomerRow).handle(value as WorkflowsWithWizard)
                return Unit
            }
            1 -> {
                // Case 1 publishes the contractor state as the view model's step. Only a
                // WaitContractorData state also produces search data, which is copied field by
                // field from that state.
                val step = value as ContractorState
                var searchData: SearchData? = null
                // For any other state searchData stays null, so the support assignment below
                // clears search data left by an earlier WaitContractorData step.
                if (step is WaitContractorData) {
                    searchData = SearchData(ContractorSearchMutableData().apply {
                        role = step.role
                        isRoleSelecting = false
                        inn = step.inn
                        innle = step.innle
                        kpp = step.kpp
                    })
                }
                // support is assigned before step gets its new value, so an observer of step that
                // reads support sees the matching search data.
                val viewModel = target as JalroNiaViewModel
                viewModel.support = searchData
                (viewModel.step as MutableLiveData<ContractorState>).value = step
                return Unit
            }
            2 -> {
                // Case 2 turns an optional process error into a Success or Failure for the step
                // function. For example, TimeoutCause yields Failure(TimeoutError), while a null
                // error yields Success(Unit).
                val error = value as ProcessError?
                val unit = Unit
                (target as EdoStepFunction).invoke(if (error != null) Failure<Unit, AppError>(when(error) {
                    // Each ProcessError cause has its branch; a cause added later maps to
                    // UnknownError until it gets one. Disk and memory causes both map to LocalError.
                    DiskCause -> LocalError
                    TimeoutCause -> TimeoutError
                    ConnectionCause -> ConnectionError
                    ServerCause -> ServerError
                    MemoryCause -> LocalError
                    UnknownCause -> UnknownError
                    else -> UnknownError
                }) else Success<Unit, AppError>(unit))
                // The case returns Unit whatever the step function does with the result it was
                // given.
                return unit
            }
            3 -> {
                // Case 3 sets started to true only around the keyword update, so code inside
                // updateContractorsKeyword that checks started sees true. If that update throws,
                // started is left true because there is no finally block.
                val keyword = value as String
                val fragment = target as ContractorListFragment
                fragment.started = true
                fragment.viewModel.updateContractorsKeyword(keyword)
                fragment.started = false
                return Unit
            }
            4 -> {
                // Case 4 returns the annotation link handler's answer for the link, or false when
                // no handler is set.
                val link = value as String
                val annotationLinkHandler = (target as AnnotationTextView).annotationLinkHandler
                // The handler's return value is cast to Boolean, so a handler that returns
                // anything else throws ClassCastException.
                return if (annotationLinkHandler != null) (annotationLinkHandler.invoke(link) as Boolean) else false
            }
            5 -> {
                // List<Nothing> is accepted wherever a list of any element type is expected
                @Suppress("UNCHECKED_CAST")
                val unions = value as List<Nothing>
                // Case 5 replaces the union list on the view as a whole; an empty list is stored
                // as it is.
                val unionListView = (target as UnionListFragment).unionListView
                unionListView.unions = unions
                return Unit
            }
            6 -> {
                // Case 6 always records the subscribe flag, then acts only while the request is
                // active. True starts the request; false releases its pending closeable and clears
                // the field. For example, an active request given false with an ExecutorService
                // pending shuts the executor down, waits for it, then sets pendingCloseable to
                // null.
                val flag = value as Boolean
                val request = target as DocumentRequest
                request.shouldSubscribe = flag
                if (request.active) {
                    if (!flag) {
                        val closeable = request.pendingCloseable
                        if (closeable != null) {
                            // Release uses the first matching kind in this order: AutoCloseable,
                            // ExecutorService, MediaDrm, MediaMetadataRetriever, TypedArray. Any
                            // other kind throws IllegalArgumentException before the field is
                            // cleared, so the handle stays set.
                            if (closeable is AutoCloseable) {
                                closeable.close()
                            } else if(closeable is ExecutorService) {
                                val service = closeable
                                // The process-wide common pool is skipped; only other executors
                                // are shut down and awaited.
                                if((service != ForkJoinPool.commonPool())) {
                                    var terminated = service.isTerminated
                                    if ((!terminated)) {
                                        service.shutdown()
                                        var interrupted = false
                                        // Waits in one-day slices until the executor reports it
                                        // has terminated. Termination is the loop's only exit, so
                                        // the calling thread blocks for as long as running tasks
                                        // take.
                                        while (true) {
                                            if (terminated) {
                                                break
                                            } else {
                                                try {
                                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                                } catch (e: InterruptedException) {
                                                    if ((!interrupted)) {
                                                        interrupted = true
                                                        service.shutdownNow()
                                                    }
                                                }
                                            }
                                        }
                                        // The interrupt status consumed by the catch is restored,
                                        // so code further up the call stack can still observe it.
                                        if (interrupted) {
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            } else if(closeable is android.media.MediaDrm) {
                                closeable.release()
                            } else if(closeable is android.media.MediaMetadataRetriever) {
                                closeable.release()
                            } else if(closeable is android.content.res.TypedArray) {
                                closeable.recycle()
                            } else {
                                throw IllegalArgumentException()
                            }
                        }
                        // The field is cleared after release, so a later false flag does not try
                        // to release the same handle again.
                        request.pendingCloseable = null
                    } else {
                        // startRequest runs only for a true flag on an active request; an inactive
                        // request just keeps the stored flag.
                        request.startRequest()
                    }
                }
                return Unit
            }
            7 -> {
                val flag = value as Boolean
                // Case 7 applies the release-or-start logic of case 6 to a ProcessContractorJob.
                // completed holds the flag, started gates any action and secondaryHandle is the
                // resource that gets released.
                val job = target as ProcessContractorJob
                job.completed = flag
                if (job.started) {
                    if (!flag) {
                        val closeable = job.secondaryHandle
                        if (closeable != null) {
                            if (closeable is AutoCloseable) {
                                closeable.close()
                            } else if(closeable is ExecutorService) {
                                val service = closeable
                                if((service != ForkJoinPool.commonPool())) {
                                    var terminated = service.isTerminated
                                    if ((!terminated)) {
                                        service.shutdown()
                                        var interrupted = false
                                        while (true) {
                                            if (terminated) {
                                                break
                                            } else {
                                                try {
                                                    // As in case 6, this blocks until the executor
                                                    // finishes, and an interrupt during the wait
                                                    // escalates to shutdownNow once.
                                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                                } catch (e: InterruptedException) {
                                                    if ((!interrupted)) {
                                                        interrupted = true
                                                        service.shutdownNow()
                                                    }
                                                }
                                            }
                                        }
                                        if (interrupted) {
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            } else if(closeable is android.media.MediaDrm) {
                                closeable.release()
                            } else if(closeable is android.media.MediaMetadataRetriever) {
                                closeable.release()
                            } else if(closeable is android.content.res.TypedArray) {
                                closeable.recycle()
                            } else {
                                // An unsupported handle kind throws here and leaves
                                // secondaryHandle set.
                                throw IllegalArgumentException()
                            }
                        }
                        job.secondaryHandle = null
                    } else {
                        job.startRequest()
                    }
                }
                return Unit
            }
            8 -> {
                val flag = value as Boolean
                // Case 8 repeats the same release-or-start logic for a RunContractorJob, using the
                // same completed, started and secondaryHandle roles.
                val job = target as RunContractorJob
                job.completed = flag
                // While started is false, this case only stores the flag in completed.
                if (job.started) {
                    if (!flag) {
                        val closeable = job.secondaryHandle
                        if (closeable != null) {
                            if (closeable is AutoCloseable) {
                                closeable.close()
                            } else if(closeable is ExecutorService) {
                                val service = closeable
                                if((service != ForkJoinPool.commonPool())) {
                                    var terminated = service.isTerminated
                                    if ((!terminated)) {
                                        service.shutdown()
                                        var interrupted = false
                                        while (true) {
                                            if (terminated) {
                                                break
                                            } else {
                                                try {
                                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                                } catch (e: InterruptedException) {
                                                    if ((!interrupted)) {
                                                        interrupted = true
                                                        service.shutdownNow()
                                                    }
                                                }
                                            }
                                        }
                                        if (interrupted) {
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            } else if(closeable is android.media.MediaDrm) {
                                closeable.release()
                            } else if(closeable is android.media.MediaMetadataRetriever) {
                                closeable.release()
                            } else if(closeable is android.content.res.TypedArray) {
                                closeable.recycle()
                            } else {
                                throw IllegalArgumentException()
                            }
                        }
                        job.secondaryHandle = null
                    } else {
                        job.startRequest()
                    }
                }
                return Unit
            }
            9 -> {
                val flag = value as Boolean
                // Case 9 repeats the logic for a RequestSession: loading holds the flag, active
                // gates any action and resource is the handle that gets released.
                val session = target as RequestSession
                session.loading = flag
                if (session.active) {
                    if (!flag) {
                        val closeable = session.resource
                        if (closeable != null) {
                            if (closeable is AutoCloseable) {
                                closeable.close()
                            } else if(closeable is ExecutorService) {
                                val service = closeable
                                if((service != ForkJoinPool.commonPool())) {
                                    var terminated = service.isTerminated
                                    if ((!terminated)) {
                                        service.shutdown()
                                        var interrupted = false
                                        while (true) {
                                            if (terminated) {
                                                break
                                            } else {
                                                try {
                                                    // The wait has the same unbounded blocking and
                                                    // single-escalation behaviour as in the earlier
                                                    // cases.
                                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                                } catch (e: InterruptedException) {
                                                    if ((!interrupted)) {
                                                        interrupted = true
                                                        service.shutdownNow()
                                                    }
                                                }
                                            }
                                        }
                                        if (interrupted) {
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            } else if(closeable is android.media.MediaDrm) {
                                closeable.release()
                            } else if(closeable is android.media.MediaMetadataRetriever) {
                                closeable.release()
                            } else if(closeable is android.content.res.TypedArray) {
                                closeable.recycle()
                            } else {
                                // Throwing here skips the reset below, so resource keeps its
                                // unsupported value.
                                throw IllegalArgumentException()
                            }
                        }
                        session.resource = null
                    } else {
                        session.startRequest()
                    }
                }
                return Unit
            }
            10 -> {
                // Case 10 navigates back only on true; false does nothing.
                if ((value as Boolean)) {
                    (target as NavigationFragment).navigateBack2()
                }
                return Unit
            }
            11 -> {
                val state = value as SessionState
                // Case 11 looks up the host of the union list view; when there is none, the state
                // is dropped and no screen is pushed.
                val host = findHostForView(target as UnionListView)
                if (host != null) {
                    host.pushFragment(ScreenFactory.createScreen(state, false))
                }
                return Unit
            }
            12 -> {
                // Case 12 moves the registration flow to requisites input, with the client's email
                // as the session code. It then stores the pending result and notifies codeInfo
                // when one is set.
                val info = value as ClientInfo
                val flow = target as RegistrationFlow
                val previousState = flow.state
                flow.sessionCode = info.email
                flow.logger.log("EdoAuthorization: Ввод логина-пароля эдо-аккаунта")
                // The state is set before the pending result and listener are handled, so the
                // listener sees REQUISITES_INPUTING.
                flow.state = AuthState.REQUISITES_INPUTING
                // The inputing result is built from sessionCode after it was replaced by the
                // email, so it carries the new code.
                val inputing = RequisitesInputing(flow.sessionCode, null, false)
                flow.pendingResult = inputing
                // The listener is held untyped; RegistrationFlow reads it as a DispatchingLambda too.
                val codeInfo = flow.codeInfo as app.callbacks2.DispatchingLambda?
                codeInfo?.invoke(inputing)
                return Unit
            }
            13 -> {
                // Case 13 switches the scene to the given slot only under four conditions: the
                // slot differs from the current panel, no transition is running, the current
                // navigation stack holds at most one fragment, and a union list fragment is found.
                val slot = value as Slot
                val sceneFragment = target as SceneFragment
                run {
                    val supportModel = sceneFragment.getPanelState()
                    if ((slot != supportModel.currentPanel)) {
                        if (!sceneFragment.transitionInProgress && (sceneFragment.getCurrentNavigationFragment().stackFragments.size <= 1)) {
                            val fragmentManager = sceneFragment.getFirstNavigationFragment().childFragmentManager
                            // The union list fragment is looked up by the tag "0" in the first
                            // navigation fragment's child manager; any other fragment under that
                            // tag counts as missing.
                            val found = fragmentManager.findFragmentByTag("0")
                            val unionListFragment = if (found is UnionListFragment) {
                                found
                            } else {
                                null
                            }
                            if (unionListFragment != null) {
                                // Any slot other than SECOND switches at once; SECOND switches
                                // only when the auth settings report that signing is not
                                // available.
                                val shouldSwitch = if ((slot != Slot.SECOND)) {
                                    true
                                } else {
                                    // The application context must be a MainApplication, otherwise
                                    // this cast throws.
                                    val core = ((unionListFragment.requireContext().applicationContext as PresentationContextHost) as MainApplication).component()
                                    val appComponent = core.component().appComponent
                                    val authSettings = appComponent.authSettings
                                    !authSettings.isSigningAvailable()
                                }
                                if (shouldSwitch) {
                                    sceneFragment.getPanelState()
                                    // The panel switch is animated and is given no completion
                                    // callback.
                                    sceneFragment.setCurrentPanel2(slot, animate = true, callback = null)
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            14 -> {
                // Case 14 uses the Boolean only for its type check, then marks SMS retrieval as
                // started on the layout.
                value as Boolean
                val layout = target as SmsRetrieverLayout
                SmsRetrieverLayout.markSmsRetrieveStarted(layout)
                return Unit
            }
            15 -> {
                // Cases 15, 16, 18, 19, 25 and 26 each hand a ReleaseTask2 to collectAsCloseable,
                // on the target's dispatcher or scope. The task carries the target, the flag and a
                // third argument that runs from 1 to 6 across those cases in that order.
                val flag = value as Boolean
                // This is the DownloadManager2 from app.identity2, not the app.download2 class
                // used by case 16.
                val manager = target as app.identity2.DownloadManager2
                ImageUtils.collectAsCloseable(manager.dispatcher, ReleaseTask2(manager, flag, 1))
                return Unit
            }
            16 -> {
                val flag = value as Boolean
                val manager = target as DownloadManager2
                ImageUtils.collectAsCloseable(manager.dispatcher, ReleaseTask2(manager, flag, 2))
                return Unit
            }
            17 -> {
                // Case 17 only checks that value is a FileLoadProgress and target a FileDownload;
                // either cast throws on a mismatch, and nothing else happens.
                value as FileLoadProgress
                target as FileDownload
                return Unit
            }
            18 -> {
                val flag = value as Boolean
                val manager = target as UploadManager
                ImageUtils.collectAsCloseable(manager.dispatcher, ReleaseTask2(manager, flag, 3))
                return Unit
            }
            19 -> {
                val flag = value as Boolean
                val loader = target as HttpFileLoader
                ImageUtils.collectAsCloseable(loader.dispatcher, ReleaseTask2(loader, flag, 4))
                return Unit
            }
            20 -> {
                // Case 20 uses the string only for its type check, then opens a fixed deeplink
                // through the web state taken from the application component.
                value as String
                val errorView = target as ErrorView
                val core = ((errorView.context.applicationContext as PresentationContextHost) as MainApplication).component()
                val router = core.component().appComponent.webState
                openDeeplink(router, "https://esia.gosuslugi.ru")
                return Unit
            }
            21 -> {
                // Case 21 handles a missing URL by marking the status FAILURE and resetting state
                // to AuthNone. Otherwise it sets the ESIA status and stores a new authorization
                // for the URL. In both branches the callback receives the same object that was
                // stored in state.
                val url = value as String?
                val presenter = target as EsiaAuthenticationPresenter
                val previousState = presenter.state
                if (url == null) {
                    presenter.reporter.logInfo("EsiaAuthentication: не удалось получить ссылку для выполнения авторизации в ЕСИА")
                    presenter.status = AuthStatus.FAILURE
                    presenter.state = AuthNone.INSTANCE
                    // callback is optional; when it is null, only status and state change.
                    presenter.callback?.invoke(AuthNone.INSTANCE)
                } else {
                    presenter.status = AuthStatus.ESIA
                    val authorization = EsiaAuthorization(url)
                    // State is assigned before the callback is called, so the callback and later
                    // reads of state see the same authorization object.
                    presenter.state = authorization
                    presenter.callback?.invoke(authorization)
                }
                return Unit
            }
            22 -> {
                // Case 22 stores the database on the holder, replacing any earlier one.
                val database = value as Database
                (target as DatabaseHolder).database = database
                return Unit
            }
            23 -> {
                // Case 23 returns whatever factory.create builds from the config, so callers of
                // this case get a non-Unit result.
                val config = value as RoomConfig
                val factory = target as DatabaseFactory
                return factory.create(config)
            }
            24 -> {
                val flag = value as Boolean
                // Case 24 follows the same dispatch pattern, but uses a FlagUpdateTask with third
                // argument 0 instead of a ReleaseTask2.
                val manager = target as app.request2.RequestManager
                ImageUtils.collectAsCloseable(manager.dispatcher, FlagUpdateTask(manager, flag, 0))
                return Unit
            }
            25 -> {
                val flag = value as Boolean
                val session = target as SyncSession
                ImageUtils.collectAsCloseable(session.scope, ReleaseTask2(session, flag, 5))
                return Unit
            }
            26 -> {
                val flag = value as Boolean
                val channel = target as SyncChannel
                ImageUtils.collectAsCloseable(channel.scope, ReleaseTask2(channel, flag, 6))
                return Unit
            }
            27 -> {
                // Case 27 opens the region picker. Regions come from the editor's arguments
                // decoded by StateCodec, or an empty list when there are no arguments. The current
                // region is added to the bundle only when it is not null.
                val region = value as Region?
                val editor = target as AddressEditorFragment
                val arguments = editor.arguments
                val regions: List<Region> = if (arguments != null) {
                    StateCodec.decodeState(arguments).toList()
                } else {
                    emptyList()
                }
                // The request key is derived from a fixed key and the editor, then placed in the
                // picker's bundle by createResultRequestBundle.
                val requestKey = WebResourceUtils.prependClassName("SELECT_REGION_RESULT", editor)
                val picker = RegionPickerFragment()
                val bundle = createResultRequestBundle(requestKey)
                bundle.putParcelableArray("REGIONS", regions.toTypedArray())
                if (region != null) {
                    bundle.putParcelable("REGION", region)
                }
                picker.setArguments(bundle)
                // When no host fragment is found, the picker is built but never shown.
                CommonUtils.findHostFragment(editor)?.pushFragment(picker)
                return Unit
            }
            28 -> {
                // Case 28 filters the regions again on each query and replaces the adapter's
                // items.
                val query = value as String
                val picker = target as RegionPickerFragment
                // The query is stored before filteredRegions runs, so filtering that reads the
                // view model sees the new text.
                picker.viewModel.keyword = query
                val adapter = picker.regionAdapter
                adapter.items = picker.filteredRegions()
                // notifyDataSetChanged redraws every row, because the adapter gets a whole new
                // list rather than item-level changes.
                adapter.notifyDataSetChanged()
                return Unit
            }
            else -> {
                // Every index not matched above, including negative ones and those past 28, lands
                // here. It needs a String value and a UnitPickerFragment target, and filters units
                // the way case 28 filters regions.
                val query = value as String
                val picker = target as UnitPickerFragment
                // The keyword is stored before getFilteredUnits runs, so filtering that reads the
                // view model uses the new query.
                picker.viewModel.keyword = query
                val adapter = picker.unitAdapter
                adapter.items = picker.getFilteredUnits()
                adapter.notifyDataSetChanged()
                return Unit
            }
        }
    }
}
