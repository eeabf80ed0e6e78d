/*
 * Routes one callback value to one of many receivers. The constructor's kind picks a branch of
 * invoke, which casts both the stored target and the incoming argument to the types that branch
 * expects, then forwards the value. The branches fall into a few families: change sets turned into
 * smaller UI update sets, wizard and step state pushed to view models, list loading state mapped
 * onto pull-to-refresh views, and lifecycle flags that either release a held resource or start
 * work. A wrong pairing of kind, target and argument fails with ClassCastException at the cast.
 * Most branches return Unit, but the password-state branches return true.
 */
package app.callback2

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cache.ResourceReleaseTask
import app.cache.RequestUtils
import app.callbacks.DocumentsWorkflow
import app.certificate3.CertificateReissuer
import app.velrilor.TaskRunner
import Ya.i as FunctionBase
import app.crypto4.ResponseHandler
import app.data.ListLife
import app.data.ListState
import app.data.ListStateDescription
import app.dispatch.Dispatcher
import authorization.ui.ImageUtils
import app.list.TokenInspectionFragment
import idpoint.impl_window.window.token_inspection.TokenInspectionViewModel
import app.list.callbacks.TaskGroupedListFragment
import app.media.ProcessSession
import app.organization.DocumentField
import app.organization.ResultSection
import app.registration.callback.RegistrationCallback
import signature.SignatureStep
import app.signing.state.SigningState
import app.state3.AvailabilityState
import authstate.AuthState as CertificateStep
import app.state.SubprocessWorkflow
import app.checksum.ui.HashRecyclerView
import app.ui.captioned.LoadingIndicatorView
import app.util5.applyColorScheme
import app.util5.ViewUtils
import app.util5.ViewUtils3
import app.util5.emptyBundle
import app.util5.refreshVisibility
import app.util5.setFragmentResult
import app.view.SurfaceHost
import contractor2.ContractorContentView
import contractor2.ContractorFragment
import app.session5.DeeplinkHandler
import app.session5.EmergencyRequestHandler
import app.session5.FileCache
import app.session5.ReleaseTask3
import app.session5.ResourceHolder
import androidx.fragment.app.Fragment
import forms.model.ScreenType
import forms.model.TitleKind
import idpoint.impl_window.window.certificate.CertificateViewModel
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment
import idpoint.impl_window.window.galnorel.GalnorelViewModel
import idpoint.impl_window.window.signature.SignatureViewModel
import idpoint.workflow.IdpointWorkflow
import inspection.result.InspectionFailure
import inspection.result.InspectionEvent
import inspection.result.InspectionPassed
import inspection.result.InspectionRejection
import inspection.result.InspectionRequested
import inspection.result.InspectionStarted
import android.app.DatedState
import android.app.WorkflowState
import android.app.WorkflowsWithWizard
import request.CardBinder
import request.Callback
import tasklist.observers.TasksFragment
import util.PasswordState
import java.util.EnumSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Function reference to a method of [target].
 * The [kind] selects which branch is invoked with [arg].
 */
class ActionAdapter(
    arity: Int,
    private val target: Any,
    ownerClass: Class<*>,
    methodName: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : FunctionBase(arity, target, ownerClass, methodName, signature, flags), Callback {

    /**
     * The suppression covers the EnumSet casts in kinds 0 and 1, whose element type cannot be
     * checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? {
        // kind is fixed at construction, so each instance always takes the same branch. Several
        // kinds share identical bodies, and any value not matched below falls to the final else.
        when (kind) {
        0 -> {
            val changes = arg as EnumSet<ResultSection>
            val binder = target as StepObserver
            // Collects title keys for the meta callback. Workflow changes are never added here;
            // they are pushed straight to stateListener instead.
            val keysToUpdate = EnumSet.noneOf(TitleKind::class.java)
            if (changes.contains(ResultSection.TITLE)) {
                val titleFieldToUpdate = TitleKind.TITLE
                keysToUpdate.add(titleFieldToUpdate)
            }
            // When there is no cancelable source, the listener still receives a fresh ListLife, so
            // it is told of the change either way.
            if (changes.contains(ResultSection.WORKFLOWS)) {
                val sink = binder.stateListener
                if (sink != null) {
                    sink.invoke(
                        binder.source.cancelable?.workflowsLife ?: ListLife(null, 7)
                    )
                }
            }
            // meta runs only when a key was collected, so a change set holding only WORKFLOWS, or
            // nothing, triggers no title refresh.
            if (!keysToUpdate.isEmpty()) binder.meta?.invoke(binder, keysToUpdate)
        }
        1 -> {
            val result = arg as EnumSet<DocumentField>
            val binder = target as WizardStepPresenter
            // Both flags compare the stage before and after it is refreshed, so the old stage must
            // be read before the assignment below overwrites it.
            var reorganizationRequired = false
            val reorganizationCanceled =
                if (result.contains(DocumentField.STATE))
                {
                    val current = ViewUtils.isFailedState(binder.stage)
                    val wasComplete = binder.stage == WorkflowState.COMPLETE
                    // A missing data source resets the stage to START. Example: a stage of
                    // COMPLETE and a source state of START give wasComplete true and isComplete
                    // false, so reorganizationCanceled is true.
                    binder.stage = binder.entity.dataSource?.state ?: WorkflowState.START
                    val incurred = ViewUtils.isFailedState(binder.stage)
                    // True only when the failed status flips in either direction. It forces the
                    // documents, archive and certificate field sections below even when those
                    // fields did not change.
                    reorganizationRequired = incurred != current
                    val isComplete = binder.stage == WorkflowState.COMPLETE
                    isComplete != wasComplete
                }
                else
                    false
            // updates runs directly, on top of the MESSAGE and CERTIFICATE_STATUS sections that
            // this same field adds below.
            if (result.contains(DocumentField.CERTIFICATE_STATE))
                binder.updates?.run()
            // Each document field maps onto one or more screen sections. Several fields can add
            // the same section, and the set keeps it only once.
            val changes = EnumSet.noneOf(ScreenType::class.java)
            if (result.contains(DocumentField.TITLE) || result.contains(DocumentField.TYPE))
                changes.add(ScreenType.TITLE)
            if (result.contains(DocumentField.UNION_TITLE))
                changes.add(ScreenType.GROUP)
            if (result.contains(DocumentField.TYPE) ||
                result.contains(DocumentField.ROLE) ||
                result.contains(DocumentField.CERTIFICATE_STATE) ||
                result.contains(DocumentField.CERTIFICATE_VARIANT) ||
                result.contains(DocumentField.STATE) ||
                result.contains(DocumentField.ERROR) ||
                result.contains(DocumentField.UPDATE_TIME)
            ) changes.add(ScreenType.MESSAGE)
            if (result.contains(DocumentField.CONTRACTOR))
                changes.add(ScreenType.CONTRACTOR)
            if (result.contains(DocumentField.DOCUMENTS) || reorganizationRequired)
                changes.add(ScreenType.DOCUMENTS)
            if (result.contains(DocumentField.DOCUMENTS_ARCHIVE) || reorganizationRequired)
                changes.add(ScreenType.DOCUMENTS_ARCHIVE)
            if (result.contains(DocumentField.ROLE) ||
                result.contains(DocumentField.CERTIFICATE) ||
                reorganizationRequired
            ) changes.add(ScreenType.CERTIFICATE_FIELDS)
            if (result.contains(DocumentField.ROLE) ||
                result.contains(DocumentField.CERTIFICATE) ||
                result.contains(DocumentField.CERTIFICATE_STATE) ||
                reorganizationCanceled
            ) changes.add(ScreenType.CERTIFICATE_STATUS)
            // presenter is skipped when no section changed, for example for a set holding only
            // fields not tested above.
            if (!changes.isEmpty())
                binder.presenter?.invoke(binder, changes)
        }
        2 -> {
            // Kinds 2, 5 and 23 share this body, which saves the wizard state onto the target
            // fragment.
            val wizard = arg as WorkflowsWithWizard
            val fragment = target as Fragment
            RequestUtils.saveWorkflowsWithWizard(fragment, wizard)
        }
        // Kinds 3, 6 and 24 hand wizard changes to their view model, while kinds 4, 7 and 25 push
        // the current step.
        3 -> {
            val model = arg as WorkflowsWithWizard
            val viewModel = target as SignatureViewModel
            viewModel.handleWizardChange(model)
        }
        4 -> {
            val state = arg as SignatureStep
            val viewModel = target as SignatureViewModel
            viewModel.updateSignatureStep(state)
        }
        5 -> {
            val wizard = arg as WorkflowsWithWizard
            val fragment = target as Fragment
            RequestUtils.saveWorkflowsWithWizard(fragment, wizard)
        }
        6 -> {
            val model = arg as WorkflowsWithWizard
            val viewModel = target as CertificateViewModel
            viewModel.handleWizardChange(model)
        }
        7 -> {
            val state = arg as CertificateStep
            val viewModel = target as CertificateViewModel
            viewModel.updateCertificateStep(state)
        }
        8 -> {
            // The flag is nullable and passed through unchanged, so null reaches
            // updateCertificateRevoking as it is.
            val remoteControl = arg as Boolean?
            val viewModel = target as CertificateViewModel
            viewModel.updateCertificateRevoking(remoteControl)
        }
        // Kinds 9, 10 and 11 share one body that hands the state to IdpointWorkflow together with
        // the target.
        9,10,11
            -> {
            val state = arg as DatedState
            val window = target as IdpointWorkflow
            IdpointWorkflow.updateState(window, state)
        }
        12 -> {
            val deeplink = arg as String
            val handler =
                target as DeeplinkHandler
            // Every deeplink routed through this kind is opened with the same false second
            // argument.
            handler.openDeeplink(deeplink, false)
        }
        13 -> {
            val description = arg as ListStateDescription
            val fragment = target as TaskGroupedListFragment
            // The fragment's root view must be a SwipeRefreshLayout, otherwise this cast throws.
            val refreshLayout = fragment.view as SwipeRefreshLayout
            refreshLayout.applyColorScheme(description.deprecated)
            // Only RELOADING shows the refresh spinner and only SUBLOADING sets the list's
            // subloading flag, so any other state clears both.
            refreshLayout.isRefreshing = description.state == ListState.RELOADING
            fragment.listView.subloading = description.state == ListState.SUBLOADING
        }
        14,15
            -> {
            val state = arg as DatedState?
            val doc = target as SubprocessWorkflow
            // Kinds 14 and 15 share this body. A null state cancels the pending call instead of
            // restarting the workflow.
            if (state == null) doc.dispatchCall.cancel()
            else doc.restartWith(state)
        }
        16 -> {
            val callback = arg as CardBinder
            val handler = target as ResourceHolder
            // The binder is stored before registration, so the holder already has it when the
            // registered handler runs.
            handler.subscription = callback
            val dispatcher = handler.scheduler.dispatcher as Dispatcher
            val registrationCallback =
                RegistrationCallback(
                    handler,
                    25,
                    callback
                )
            // The dispatcher is cast to the concrete Dispatcher type, which throws if the
            // scheduler holds another implementation.
            dispatcher.register(
                ResponseHandler(
                    0, registrationCallback
                )
            )
        }
        17 -> {
            val state = arg as PasswordState
            val cache =
                target as FileCache
            val delegate = cache.mainScheduler
            // Only the two listed states schedule a release task, and they differ only in the
            // number passed to ReleaseTask3. Any other state does nothing.
            when (state) {
                PasswordState.IS_NOT_FORCED -> {
                    val action = ReleaseTask3(cache, 2)
                    ImageUtils.collectAsCloseable(delegate, action)
                }
                PasswordState.IS_FORCED -> {
                    val action = ReleaseTask3(cache, 3)
                    ImageUtils.collectAsCloseable(delegate, action)
                }
                else -> {}
            }
            // Returns true here, unlike most branches, which end by returning Unit.
            return true
        }
        18,19
            -> {
            val state = arg as PasswordState
            val handler = target as EmergencyRequestHandler
            // Kinds 18 and 19 share this body and also return true.
            handler.onEmergencyStateChanged(state)
            return true
        }
        20
            -> {
            // Kinds 20 and 21 apply the same list-state mapping as kind 13, each to its own
            // fragment's list view.
            val description = arg as ListStateDescription
            val fragment = target as ProfileCertificatesFragment
            val refreshLayout = fragment.view as SwipeRefreshLayout
            refreshLayout.applyColorScheme(description.deprecated)
            refreshLayout.isRefreshing = description.state == ListState.RELOADING
            fragment.certificatesView.subloading = description.state == ListState.SUBLOADING
        }
        21 -> {
            val description = arg as ListStateDescription
            val fragment = target as TasksFragment
            val refreshLayout = fragment.view as SwipeRefreshLayout
            refreshLayout.applyColorScheme(description.deprecated)
            refreshLayout.isRefreshing = description.state == ListState.RELOADING
            fragment.tasksView.subloading = description.state == ListState.SUBLOADING
        }
        22 -> {
            val resumed = arg as Boolean
            val window =
                target as CertificateReissuer
            // resumed is stored before the active check, so the flag stays current even while the
            // reissuer is inactive and nothing else happens.
            window.resumed = resumed
            if(!window.active) return Unit
            // Losing resumed releases the held handle, and gaining it starts a new reissue.
            if(!resumed){
                var interrupted = false
                val handle = window.processHandle
                // Branches are tried in order, so a handle that is AutoCloseable is closed here
                // even if a later branch would also match it.
                when (handle) {
                    null -> {}
                    // AutoCloseable
                    is AutoCloseable -> {
                        handle.close()
                    }
                    // ExecutorService
                    is ExecutorService -> {
                        // The shared common pool is never shut down; it is left running as it is.
                        if (handle != ForkJoinPool.commonPool()) {
                            var done = handle.isTerminated
                            if (!done) {
                                handle.shutdown()
                                // awaitTermination is retried in one-day waits until the executor
                                // reports that it is done.
                                while (!done) {
                                    try {
                                        done = handle.awaitTermination(
                                            1,
                                            TimeUnit.DAYS
                                        )
                                    } catch (ignore: InterruptedException) {
                                        // The first interrupt escalates to shutdownNow. Later
                                        // interrupts are swallowed and the waiting continues.
                                        if (!interrupted) {
                                            handle.shutdownNow()
                                            interrupted = true
                                        }
                                    }
                                }
                                if (interrupted) {
                                    // The interrupt status swallowed by the catch is restored once
                                    // the waiting ends.
                                    Thread.currentThread().interrupt()
                                }
                            }
                        }
                    }
                    // TypedArray
                    is TypedArray -> {
                        handle.recycle()
                    }
                    // MediaMetadataRetriever
                    is MediaMetadataRetriever -> {
                        handle.release()
                    }
                    // MediaDrm
                    is MediaDrm -> {
                        handle.release()
                    }
                    else -> {
                        // An unsupported handle type throws before the handle is cleared, so
                        // processHandle keeps its value.
                        throw IllegalArgumentException()
                    }
                }
                // The handle is cleared only after it has been released, so a later pause finds
                // null and releases nothing again.
                window.processHandle = null
            }
            else
                window.reissueCertificate()
        }
        23 -> {
            val list = arg as WorkflowsWithWizard
            val fragment = target as Fragment
            RequestUtils.saveWorkflowsWithWizard(fragment, list)
        }
        24 -> {
            val model = arg as WorkflowsWithWizard
            val viewModel = target as GalnorelViewModel
            viewModel.handleWizardChange(model)
        }
        25 -> {
            val state = arg as SigningState
            val viewModel = target as GalnorelViewModel
            viewModel.updateGalnorelStep(state)
        }
        26 -> {
            val fragment = target as ContractorFragment
            val view = fragment.item
            val state = arg as AvailabilityState
            var loading: Boolean;
            var enabled: Boolean;
            var updating = false;
            // Each of the four states assigns both flags, which is required because they are
            // declared without a value.
            when (state) {
                AvailabilityState.NOT_AVAILABLE -> {
                    loading = false;
                    enabled = true;
                    updating = false
                }
                AvailabilityState.AVAILABLE -> {
                    loading = false;
                    enabled = false;
                    updating = false;
                }
                AvailabilityState.LOADING -> {
                    loading = true;
                    enabled = false;
                    updating = false
                }
                AvailabilityState.PROCESSING -> {
                    loading = false;
                    enabled = true;
                    updating = true;
                }
            }
            // Mapping per state: NOT_AVAILABLE leaves the item hidden with no loading. AVAILABLE
            // shows the item. LOADING shows the item and puts the list into loading. PROCESSING
            // hides the item and marks it loading.
            view.loading.set(updating)
            // Worked case: LOADING gives loading true and enabled false, so the item's loading is
            // false, the item is visible and the content list enters loading. NOT_AVAILABLE gives
            // enabled true, so the item is hidden.
            view.visible.set(!enabled)
            (fragment.requireView() as ContractorContentView).list.loading = loading
        }
        27 -> {
            val changed = arg as InspectionEvent;
            val fragment = target as TokenInspectionFragment
            if (changed == InspectionRequested) {
                // The result is sent under the request key stored in the arguments, with an empty
                // payload.
                val result = fragment.arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT") ?: ""
                setFragmentResult(fragment, result, emptyBundle())
            } else {
                // Every event other than a request needs the fragment's view, and its root must be
                // a SurfaceHost.
                val content = fragment.requireView() as SurfaceHost
                when (changed) {
                    // Отображаем индикатор загрузки.
                    InspectionStarted -> {
                        // An indicator that is already shown is reused. Otherwise a new one is
                        // created and handed to refreshVisibility.
                        val spinner = (content.surfacedView as? LoadingIndicatorView)
                            ?: LoadingIndicatorView(content.context).also {
                                content.refreshVisibility(it)
                            }
                        spinner.setInfo("Проверка криптографического токена")
                    }

                    // Проверка успешно завершена.
                    is InspectionPassed -> {
                        // Константы для форматирования
                        val hexFormat = "%02X" // Формат для шестнадцатеричных чисел с двумя цифрами
                        val separator = " " // Разделитель между шестнадцатеричными числами

                        // Генерация строки
                        val bundleHash = changed.bundleHash
                        // Joins the hash as two-digit uppercase hex with single spaces, so
                        // elements 10 and 75 give "0A 4B". The separator is added only when the
                        // builder already holds text, so there is no leading space, and an empty
                        // hash gives an empty string.
                        val displayText = buildString {
                            if (bundleHash.isNotEmpty()) {
                                // Инициализация начального размера для StringBuilder
                                ensureCapacity(bundleHash.size * 2 - 1) // Учитываем разделители между элементами
                                bundleHash.map {
                                    if (isNotEmpty()) append(separator)
                                    append(String.format(hexFormat, it))
                                }
                            }
                        }.toString()
                        val checksumAction = TaskRunner(19, fragment)
                        val model = (fragment.viewModel.value as TokenInspectionViewModel).support?.model
                        // After the first pass the view is not rebuilt. A repeat event only runs
                        // the checksum action, and only once, guarded by fullPhaseFinished.
                        if (model != null && model.launched) {
                            if(!model.fullPhaseFinished) {
                                checksumAction.run()
                                model.fullPhaseFinished = true
                            }
                            return Unit
                        }
                        // Marks the first pass. With no model nothing is marked, so every passed
                        // event rebuilds the hash view.
                        model?.launched = true

                        // Reuses an existing hash view or creates one, the same way as the loading
                        // indicator above.
                        val hashView = (content.surfacedView as? HashRecyclerView) ?: HashRecyclerView(
                            content.context
                        ).also { content.refreshVisibility(it) }

                        hashView.setInfo("Проверка успешно выполнена")
                        hashView.setHashTitle("Контрольная сумма приложения\n(алгоритм ГОСТ Р 34.11-2012):")
                        hashView.setHashValue(displayText)
                        // The checksum action also reaches the view through the release task,
                        // together with the model.
                        hashView.setTask(ResourceReleaseTask(model, 6, checksumAction))
                    }

                    // Проверка целостности и безопасности не пройдена или не выполнена.
                    InspectionRejection.INSTANCE, InspectionFailure.INSTANCE -> ViewUtils3.showWarning(
                        content,
                        "Проверка целостности не пройдена.\n" +
                        "Чтобы обеспечить безопасность и конфиденциальность ваших данных, " +
                        "рекомендуем перезапустить приложение."
                    )

                    else -> {}
                }
            }
        }
        28 -> {
            val stopped = arg as Boolean;
            val loader = target as ProcessSession
            // stopped is stored first, and nothing else happens unless the session is running.
            loader.stopped = stopped
            if (loader.running) {
                // Mirrors kind 22: a false flag releases the held requestResource, and a true flag
                // opens the session.
                if (!stopped) {
                    var interrupted = false
                    val handle = loader.requestResource
                    when (handle) {
                        null -> {}
                        // AutoCloseable
                        is AutoCloseable -> {
                            handle.close()
                        }
                        // ExecutorService
                        is ExecutorService -> {
                            if (handle != ForkJoinPool.commonPool()) {
                                var done = handle.isTerminated
                                if (!done) {
                                    handle.shutdown()
                                    while (!done) {
                                        try {
                                            done = handle.awaitTermination(
                                                1,
                                                TimeUnit.DAYS
                                            )
                                        } catch (ignore: InterruptedException) {
                                            if (!interrupted) {
                                                handle.shutdownNow()
                                                interrupted = true
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        Thread.currentThread().interrupt()
                                    }
                                }
                            }
                        }
                        // TypedArray
                        is TypedArray -> {
                            handle.recycle()
                        }
                        // MediaMetadataRetriever
                        is MediaMetadataRetriever -> {
                            handle.release()
                        }
                        // MediaDrm
                        is MediaDrm -> {
                            handle.release()
                        }
                        else -> {
                            // Throws before requestResource is cleared, which leaves it set.
                            throw IllegalArgumentException()
                        }
                    }
                    loader.requestResource = null
                } else {
                    loader.openSession()
                }
            }
        }
        else -> {
            // Any kind not matched above lands here. A null state cancels the workflow's timer
            // instead of updating it.
            val state = arg as DatedState?
            val doc = target as DocumentsWorkflow
            if (state == null) doc.timer.cancel()
            else doc.updateState(state)
        }
        }
        // Branches without a return of their own yield Unit here.
        return Unit
    }
}
