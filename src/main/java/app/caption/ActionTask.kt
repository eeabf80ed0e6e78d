/*
 * Packs a deferred action as a kind number with a target and an argument. invoke() casts both to
 * the types that kind expects, runs that branch, and returns Unit. Many kinds share one timeout
 * pattern: an object is looked up from target and compared by identity with the timeout stored on
 * the argument. Only when they match is that field cleared and the request, poller or session
 * restarted, so a timeout that has since been replaced or cleared triggers nothing. The other
 * kinds forward web requests, selections, list updates, map taps and guides to views, or register
 * a received TLS certificate in a registration or certificate flow.
 */
package app.caption

import android.webkit.WebResourceRequest
import app.dispatch.CallbackDispatcher as EdoAuthCallback
import app.session3.SessionHost
import auth.state2.AgreementAcceptedCommand as StartRegistration
import datasource.ItemSource
import wizardsteps.ExtensionView
import app.picker.GroupedCellHolder
import app.profile.ProfileView as GuideView
import app.util4.openDeeplink
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.registration.RegistrationFragment
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment
import kotlin.jvm.internal.Ref
import listeners.ItemsListener
import lists.ListBinding
import lists.ListController
import app.points.PointListView as PointsMapView
import android.app.Guide
import android.app.AuthenticationPoint as MapPoint
import models.Selection
import android.app.Certificate2 as SessionToken
import tasklist.observers.TaskListObservers
import onboarding.OnboardingStep
import overlays.OverlayController
import polling.QueuePoller
import polling.StatusPoller
import polling.SyncPoller
import progress.CompletionCallback
import onboarding.OnboardingStep as OnboardingState
import refresh.RefreshSession
import registration.WorkflowController as RegistrationController
import registration.FlowStage
import app.request3.CredentialStorage
import registration.RegistrationFlow as RegistrationStep
import app.resource.ManagedResource as TokenRelay
import app.request3.IdentificationCertificateUpdater
import app.auth8.B2bTokenRequest
import requests.CodeRequest
import requests.ConfirmationRequest
import requests.DocumentRequest
import requests.ProfileRequest
import requests.SessionRequest
import requests.StatusRequest
import results.Outcome
import scanning.ScanController
import scanning.ScanTask
import selection.SelectionDialog
import selection.SelectionOption
import app.selection.ReadyAnimationModel
import verification.ConfirmationSession
import verification.VerificationSession
import web.BrowserView
import web.PortalView

// Runs one of several captured actions, picked by kind.
@Suppress("UNCHECKED_CAST")
class ActionTask : request.Action {
    /**
     * kind picks the branch in invoke. target and argument have no fixed type: each branch casts
     * them to what it needs, and a wrong pairing throws ClassCastException when the action runs.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(target: Any?, kind: Int, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * The holder is not kept. Kind 25 reads target as the Guide and argument as the GuideView.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(guide: Guide, holder: GroupedCellHolder, view: GuideView) {
        this.kind = 25
        this.target = guide
        this.argument = view
    }

    override fun invoke(): Any? {
        when (this.kind) {
            // With a null target the flag is skipped, but the captured action still runs.
            0 -> {
                // The model's full phase is marked finished before the action runs, so the flag is
                // set even if the action throws.
                val model = this.target as ReadyAnimationModel?
                if (model != null) {
                    model.fullPhaseFinished = true
                }
                (argument as () -> Any?)()
            }
            // Kinds 1 and 2 pass only the request's URL, as a string, to the browser or portal
            // view. The request's method and headers are not forwarded.
            1 -> {
                val url = (argument as WebResourceRequest).url
                val message = url.toString()
                (target as BrowserView).openUrl(message)
            }
            2 -> {
                val url = (argument as WebResourceRequest).url
                val message = url.toString()
                (target as PortalView).openUrl(message)
            }
            // The message is dropped without error when the portal has no web view or no message
            // handler. messageSent is set before the handler runs, so it stays true even if the
            // handler throws.
            3 -> {
                val portal = target as PortalView
                if (portal.webView != null) {
                    val handler = portal.messageHandler
                    if (handler != null) {
                        portal.messageSent = true
                        handler(argument as String)
                    }
                }
            }
            // pendingSelection is cleared before the option is applied, so applySelection finds no
            // pending selection.
            4 -> (target as SelectionDialog).apply {
                pendingSelection = null
                applySelection(argument as SelectionOption)
            }
            // A null lookup result throws UninitializedPropertyAccessException, as reading an
            // unset lateinit property would.
            5 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as StatusRequest
                // Example: if the request has already restarted and stored a new timeout, the old
                // timeout no longer matches by identity. A late call with the old one then leaves
                // the new timeout and the request alone. The field is cleared before restart(), so
                // the old timeout stops being current before the request starts again.
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            // Kinds 6 to 13, 16, 18 and 19 repeat kind 5 on other request, poller and session
            // types.
            6 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as ProfileRequest
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            7 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as DocumentRequest
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            8 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as SessionRequest
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            9 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as ConfirmationRequest
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            10 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val request = argument as CodeRequest
                if (timeout as AutoCloseable === request.timeout) {
                    request.timeout = null
                    request.restart()
                }
            }
            11 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val poller = argument as StatusPoller
                if (timeout as AutoCloseable === poller.timeout) {
                    poller.timeout = null
                    poller.restart()
                }
            }
            12 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val poller = argument as QueuePoller
                if (timeout as AutoCloseable === poller.timeout) {
                    poller.timeout = null
                    poller.restart()
                }
            }
            13 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val poller = argument as SyncPoller
                if (timeout as AutoCloseable === poller.timeout) {
                    poller.timeout = null
                    poller.restart()
                }
            }
            14 -> (target as RegistrationStep).apply {
                // The flow is marked closed before the callback runs, so the callback already
                // sees it stopped.
                closed = true
                (this@ActionTask.argument as () -> Any?).invoke()
            }
            15 -> {
                val controller = target as RegistrationController
                val token = argument as SessionToken
                val sessionStore = controller.storage as CredentialStorage
                // The certificate is saved and the issued label cleared before listeners are told.
                // The token request gets its callback and started flag before fetchToken(), and the
                // stage moves to EDO_AUTH only after the request has started.
                sessionStore.setTlsCertificate(token)
                sessionStore.setIssuedTlsCertificateLabel(null)
                (controller.state as IdentificationCertificateUpdater).setIdentificationCertificate(token)
                controller.log.logInfo("Registration: \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0435 \u0442\u043e\u043a\u0435\u043d\u0430 \u044d\u0434\u043e-\u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438")
                val repeatingTask = controller.engine as B2bTokenRequest
                // The callback is built with kind 15 on this same controller, so the token result
                // comes back to it.
                val action = EdoAuthCallback(15, controller)
                repeatingTask.started = true
                repeatingTask.callback = action
                // started and callback are set first, so a result delivered while fetchToken is
                // still running already finds its callback.
                repeatingTask.fetchToken()
                // If fetchToken throws, the stage keeps its earlier value, although the
                // certificate has already been saved.
                controller.certificates = FlowStage.EDO_AUTH
            }
            16 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val session = argument as RefreshSession
                if (timeout as AutoCloseable === session.timeout) {
                    session.timeout = null
                    session.restart()
                }
            }
            17 -> {
                // The verified TLS certificate of the passport reader (RegistrationCallback kind 0)
                // is registered: the reader's storage (channel) saves it and drops the issued label,
                // its identification updater (dispatcher) gets it.
                val controller = target as app.auth.flow.PassportReader
                val token = argument as SessionToken
                val sessionStore = controller.channel as CredentialStorage
                sessionStore.setTlsCertificate(token)
                sessionStore.setIssuedTlsCertificateLabel(null)
                (controller.dispatcher as IdentificationCertificateUpdater).setIdentificationCertificate(token)
                // The status reads COMPLETE before the completion callback is called with true. If
                // no callback is set, the status change is the only effect.
                controller.status = app.registration.callback.ProcessStep.COMPLETE
                val completion = controller.log as ((Any?) -> Any?)?
                if (completion != null) {
                    completion.invoke(true)
                }
            }
            18 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val session = argument as VerificationSession
                if (timeout as AutoCloseable === session.timeout) {
                    session.timeout = null
                    session.restart()
                }
            }
            19 -> {
                val timeout = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
                val session = argument as ConfirmationSession
                if (timeout as AutoCloseable === session.timeout) {
                    session.timeout = null
                    session.restart()
                }
            }
            // The selection is stored on the controller in both outcomes before either path is
            // taken.
            20 -> {
                val selection = argument as Selection
                val controller = target as ScanController
                controller.selection = selection
                // Without a session the scan ends at once with a failed Outcome. With one,
                // ScanTask kind 5 is posted to the controller's handler, so it runs later and not
                // inside this call.
                if (controller.session == null) {
                    controller.finish(Outcome(false))
                } else {
                    val task = ScanTask(controller, 5)
                    controller.handler.post(task)
                }
            }
            // The target listener always gets the source's items first. The refresh-ending steps
            // run only while a refresh is in progress.
            21 -> {
                val binding = argument as ListBinding
                val items = (binding.source as ItemSource).items()
                (target as ItemsListener).onItems(items)
                val controller = binding.controller as ListController
                // Ending the refresh clears the flag, cancels the timer and drops the pending
                // work. Only then does the controller's own listener get the controller's full
                // item list.
                if (controller.refreshing) {
                    controller.refreshing = false
                    controller.timer.cancel()
                    controller.pending = null
                    val listener = controller.listener as ItemsListener?
                    if (listener != null) {
                        listener.onItems(controller.items())
                    }
                }
            }
            22 -> {
                // The plain task list's presenter (TaskListViewModel): its stored workflows, then
                // a running load ended as ActionDispatcher kind 23 ends it.
                val binding = argument as SessionHost
                val items = binding.executor.entries
                (target as TaskListObservers).invoke(items)
                val controller = binding.sessionCoordinator
                // When no load is active, only the first update is sent.
                if (controller.active) {
                    controller.active = false
                    controller.timer.cancel()
                    controller.reloading = null
                    val listener = controller.listener as TaskListObservers?
                    if (listener != null) {
                        listener.invoke(controller.buildState())
                    }
                }
            }
            // A tap is ignored while no selection handler is set.
            23 -> {
                val pointDidSelectHandler = (target as PointsMapView).pointDidSelectHandler
                if (pointDidSelectHandler != null) {
                    pointDidSelectHandler(argument as MapPoint)
                }
            }
            // Follows the timeout pattern, but a matching timer runs the overlay's onTimer
            // callback instead of a restart. The timer field is cleared first, so the callback
            // sees no timer pending.
            24 -> {
                val timer = Ya.t_2.valueOf(target)
                    ?: throw UninitializedPropertyAccessException("lateinit property timer has not been initialized")
                val overlay = argument as OverlayController
                if (timer as AutoCloseable === overlay.timer) {
                    overlay.timer = null
                    val onTimer = overlay.onTimer
                    if (onTimer != null) {
                        onTimer()
                    }
                }
            }
            25 -> {
                val guide = target as Guide
                val view = argument as GuideView
                val link = guide.link
                // A guide without a link goes to the view's presenting handler and is dropped if
                // there is none. A guide with a link opens it as a deeplink, and the handler is
                // skipped.
                if (link == null) {
                    val guidePresentingHandler = view.guidePresentingHandler
                    if (guidePresentingHandler != null) {
                        guidePresentingHandler(guide)
                    }
                } else {
                    // The application object must implement PresentationContextHost; otherwise the
                    // cast throws before the deeplink is opened.
                    val context = view.context
                    val applicationContext = context.applicationContext
                    openDeeplink(
                        (applicationContext as PresentationContextHost).presentationContext().navigation().host.router,
                        link
                    )
                }
            }
            26 -> {
                val fragment = target as RegistrationFragment
                // The registration command is sent first, even when no link follows. A null link
                // skips only the deeplink.
                fragment.registrationViewModel.registrationCommand(StartRegistration)
                val link = argument as String?
                if (link != null) {
                    val applicationContext = fragment.requireContext().applicationContext
                    openDeeplink(
                        (applicationContext as PresentationContextHost).presentationContext().navigation().host.router,
                        link
                    )
                }
            }
            27 -> {
                // The reissued TLS certificate, verified (ContinuationDispatcher 21), is registered
                // in the receiving flow: its credential storage (request) saves it and drops the
                // issued label, and its identification repository gets it, before the flow goes on.
                val flow = target as app.auth.flow.CertRequestFlow
                val token = argument as SessionToken
                val sessionStore = flow.request as CredentialStorage
                sessionStore.setTlsCertificate(token)
                sessionStore.setIssuedTlsCertificateLabel(null)
                (flow.identificationUpdater as IdentificationCertificateUpdater).setIdentificationCertificate(token)
                // The workflow is told that the certificate was received (its status updating,
                // task); the workflow's new state then goes to the flow's state listener.
                flow.stage = app.tls.certificate.ReceiveStage.CONFIRM
                (flow.task as app.chain.WorkflowStateProcess).submit(
                    android.app.ExternalActivityState.CERTIFICATE_RECEIVE,
                    null,
                    object : request.Callback {
                        override fun invoke(value: Any?): Any? {
                            // the workflow's new dated state, as the state sending (ResultDispatcher 7) hands it
                            @Suppress("UNCHECKED_CAST")
                            (flow.pendingState as Function1<Any?, Any?>?)?.invoke(value as android.app.DatedState)
                            // Returns Unit whatever the listener returns. With no state listener
                            // set, the new state is dropped.
                            return Unit
                        }
                    },
                )
            }
            // The callback stored as target receives the fragment's extension view as it is when
            // the action runs, not when it was created.
            28 -> {
                val extensionView = (argument as RegistrationWizardBaseFragment).extensionView
                (target as (ExtensionView) -> Any?)(extensionView)
            }
            30 -> {
                // A finished signing workflow's documents are stored (Forwarder kind 3): its state is
                // kept, and the screen stops loading, or the chain goes to its finish callback.
                val workflow = target as esign.session.SubprocessWorkflow
                workflow.lastState = argument as android.app.DatedState
                // The state is stored before either branch, so the emitted completion and the
                // attached Forwarder kind 5 both follow the new state.
                if (workflow.finishCallback == null) {
                    workflow.emit(esign.substep.SubstepCompletion(false))
                } else {
                    workflow.requests.attachListener(esign.session.Forwarder(workflow, 5))
                }
            }
            else -> {
                // Every kind not matched above, including 29 and negative values, lands here and
                // treats target as a TokenRelay and argument as the certificate.
                val relay = target as TokenRelay
                // shared is set to true around the updater call and reset after it returns.
                relay.shared = true
                (relay.source as IdentificationCertificateUpdater).setIdentificationCertificate(argument as SessionToken)
                relay.shared = false
            }
        }
        // Each branch ends here, so callers always receive Unit. Any result travels only through
        // the callbacks and listeners each branch calls.
        return Unit
    }
}
