package idpoint.impl_window.window.registration

import wizardsteps.Phase
import wizardsteps.RegistrationStepsFragment
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.selection.ScreenFactory
import idpoint.R
import app.util4.syncTitle
import idpoint.impl_window.common.common.PresentationContextHost
import app.util5.sendRegistrationRequest
import app.events.ActionSource
import app.events.ActionItem2
import app.document2.SessionState
import request.Callback
import wizardsteps.WizardStepDescription
import android.widget.Toast
import app.callback2.WizardPresentation
import app.chain.ContinuationDispatcher
import app.presentation.bridge.ScreenActionHandler
import app.registration.callback.RegistrationCallback
import app.util5.NetworkAndIntentUtils
import app.auth.outer.AuthArgumentsExtractor
import O8.RegistrationViewAction
import links.openDeeplink
import app.view.SurfaceHost
import auth.state2.AcceptAgreementEvent
import auth.state2.ApiError
import auth.state2.AuthenticationState
import auth.state2.CancelledState
import auth.state2.CandidateState
import auth.state2.CertificateIssuing
import auth.state2.CertificateReceiving
import auth.state2.CertificateRequest
import auth.state2.GuidesStep
import auth.state2.Identification
import auth.state2.Initializing
import auth.state2.NextWizardStep
import auth.state2.ReadyCommand
import auth.state2.RegistrationStep
import auth.state2.TokenCreation

class RegistrationFragment : RegistrationStepsFragment() {
    /** The lazy behind [fragmentViewModel], which the step renderers (Java) read. */
    @JvmField val fragmentViewModelDelegate: Lazy<FragmentViewModel> = viewModels<FragmentViewModel>()
    val fragmentViewModel by fragmentViewModelDelegate
    var registrationResult: ActionSource? = null
    /** True only while an UpdateWizard command from this fragment is being dispatched. */
    @JvmField var updatingWizard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registrationResult = sendRegistrationRequest(requireContext()) { fragment, _ ->
            fragment.handleToastMessage(R.string.wizard_background_registration_result)
        }

        // A bundle without the success flag counts as failure, so the activity returns
        // RESULT_CANCELED. Either way the activity finishes.
        parentFragmentManager.setFragmentResultListener("WORKFLOWS_WITH_WIZARD", this) { _, bundle ->
            val isSuccess = bundle.getBoolean("WIZARD_RESULT_SUCCESS", false)
            requireActivity().setResult(if (isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
        // The wizard's workflow screens (its children) hand on their workflow's chain: the wizard goes on from it.
        childFragmentManager.setFragmentResultListener("WORKFLOWS_WITH_WIZARD", this) { _, bundle ->
            RegistrationViewAction(this, 0).invoke(AuthArgumentsExtractor.getWorkflowsWithWizard(bundle))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only dereferenced; the value itself is not used.
        (view.context.applicationContext as PresentationContextHost).appComponent.logger().delegate.config

        wizardView.setWizardTitle("Госключ")
        syncTitle()

        (view.context.applicationContext as PresentationContextHost).appComponent.logger().delegate.config

        // lastStepMode stays set after the view is recreated, so this phase adjustment and card
        // rebuild run only once per fragment instance. A PHASE3 is moved back to PHASE2 before the
        // cards are rebuilt.
        if (!lastStepMode) {
            lastStepMode = true
            if (currentPhase == Phase.PHASE3) {
                currentPhase = Phase.PHASE2
            }
            rebuildStatusCards()
        }

        (requireContext().applicationContext as PresentationContextHost).appComponent.logger().delegate.config

        fragmentViewModel.wasGuidesPresented = true
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and not stacked on recreation.
        registrationViewModel.registrationWizard.observe(viewLifecycleOwner, ::updateRegistrationWizard)
        registrationViewModel.registrationStep.observe(viewLifecycleOwner, ::updateRegistrationStep)
    }

    private val hintsViewModel by viewModels<HintsViewModel>()

    data class HintsViewModel(
            var guidesHintWasPresented: Boolean = false,
            var passwordHintWasPresented: Boolean = false,
            var authenticationHintWasPresented: Boolean = false
    ) : ViewModel()

    data class FragmentViewModel(
        var wasGuidesPresented: Boolean = false,
        /** Set once a phase of the registration screen has been shown, which is animated only then. */
        var wasShown: Boolean = false
    ) : ViewModel()

    /**
     * Scoped to this fragment, not the activity, so the state is not shared with other fragments.
     * ScreenFactory kind 2 builds it from the shared registration state.
     */
    val registrationViewModel by viewModels<RegistrationViewModel>(
        ownerProducer = { this },
        factoryProducer = { ScreenFactory(2, this).invoke() as ViewModelProvider.Factory }
    )

    // The registration screen (ScreenActionHandler kinds 3 and 4) drives the wizard under these
    // names: its phase and done flag, the cards of the wizard's workflows, and the content of each
    // phase. Content gets the surface host it fills.

    var phase: Phase
        get() = currentPhase
        set(value) { currentPhase = value }

    var phaseDirty: Boolean
        get() = stepDone
        set(value) { stepDone = value }

    /** The cards of the wizard's workflows, which follow the fixed cards. */
    var wizardItems: List<WizardStepDescription>
        @Suppress("UNCHECKED_CAST")
        get() = actions as List<WizardStepDescription>
        set(value) { actions = value }

    fun renderWizard() = rebuildStatusCards()

    fun wizardViewModel(): RegistrationViewModel = registrationViewModel

    /** True once the profile has been shown; only the first showing is animated. */
    var profileVisited = false

    /** True while the profile step is on screen, when the wizard shows [profileItem]. */
    var profileMode = false

    val profileItem: ActionItem2? get() = registrationResult

    /** Takes the focus off the input that holds it, which hides the keyboard of the last step. */
    fun resetFocus() {
        view?.findFocus()?.clearFocus()
    }

    fun showPhase(content: Callback, index: Int, animated: Boolean) {
        fragmentViewModel.wasShown = true
        enqueueStep({ content.invoke(it) }, index, animated)
    }

    fun showSecondPhase(content: Callback, pending: Boolean) = addPhase2Step(content, pending)

    fun showThirdPhase(content: Callback, pending: Boolean) = addPhase3Step(content, pending)

    /** Content in place of the wizard's steps, which stay disabled meanwhile. */
    fun showStatic(content: Callback) = addBeginStep(content)

    /** Content over the wizard, whose steps stay enabled. */
    fun showModal(content: Callback) = addEndStep(content)

    /** The wizard's workflows with [profile], the step under way and its index, or none. */
    fun showProfile(profile: Ia.f_2?, animated: Boolean) {
        profileVisited = true
        addSteps(profile?.let { Pair(it.j as Int, it.k as SessionState?) }, animated)
    }

    /** Shows the message of [resId] as a short toast. */
    fun handleToastMessage(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    /** Redraws the wizard's cards from the presentation the flow publishes (ScreenActionHandler kind 3). */
    fun updateRegistrationWizard(wizard: WizardPresentation) {
        ScreenActionHandler(1, this, RegistrationFragment::class.java, "updateRegistrationWizard",
            "updateRegistrationWizard(Lapp/callback2/WizardPresentation;)V", 0, 3).invoke(wizard)
    }

    /**
     * Shows each step the registration flow publishes: the agreements in the first phase, the
     * password in the second, identification and authentication in the third (RegistrationCallback
     * kinds 12 to 17 draw the steps' states). The device's certificate steps and the waiting states
     * take the phases' place, the wizard under way shows its workflows, and ReadyCommand the wizard's ready page.
     */
    fun updateRegistrationStep(step: RegistrationStep) {
        when (step) {
            is GuidesStep -> {
                // Loading and sending the agreements are the phase's work in progress.
                val pending = step.substep == Initializing.INSTANCE || step.substep == AcceptAgreementEvent
                showFirstPhase(RegistrationCallback(step.substep, 12, this), pending)
            }
            is CandidateState -> showSecondPhase(RegistrationCallback(step.state, 16, this), false)
            is TokenCreation -> showSecondPhase(infoText("Создание токена"), true)
            is Identification -> showThirdPhase(RegistrationCallback(step.state, 15, this), false)
            is AuthenticationState -> showThirdPhase(RegistrationCallback(step.state, 17, this), false)
            is CertificateRequest -> showStatic(RegistrationCallback(step.substep, 13, this))
            is CertificateReceiving -> showStatic(RegistrationCallback(step.substep, 14, this))
            is CertificateIssuing -> showStatic(infoText("Выпуск сертификата"))
            // A wizard with a workflow under way shows its workflows with that step (the profile).
            ApiError.INSTANCE -> showProfile(registrationViewModel.registrationWizard.value?.currentStep, !profileVisited)
            // The wizard is done: its ready page (ContinuationDispatcher tag 20) under the wizard's final title, whose
            // action finishes the wizard, then opens the chain's first unfinished workflow (the command's link).
            is ReadyCommand -> showStatic(ContinuationDispatcher(Ya.t_2().apply { j = registrationViewModel.registrationWizard.value?.finalTitle },
                request.Action {
                    registrationViewModel.registrationCommand(NextWizardStep)
                    step.command?.let { (requireContext().applicationContext as PresentationContextHost).getTrustCryptoApplication()
                        .getInfrastructure().instruments.deeplinkHandling.openDeeplink(it) }
                }, this))
            CancelledState.INSTANCE -> showStatic(infoText("Регистрация временно недоступна"))
            // InitialState, WaitingState, PendingState, ResetState and the wizard's start.
            else -> showStatic(infoText("Загрузка данных"))
        }
    }

    /** The first phase (the agreements), in the manner of addPhase2Step. */
    fun showFirstPhase(content: Callback, pending: Boolean) {
        if (phase != Phase.PHASE1 || phaseDirty != pending) {
            phase = Phase.PHASE1
            phaseDirty = pending
            renderWizard()
        }
        showPhase(content, 0, !fragmentViewModel.wasShown)
    }

    private fun infoText(text: String) = Callback { NetworkAndIntentUtils.setInfoText(it as SurfaceHost, text) }

    fun checkPresentationContext() {
        (requireContext().applicationContext as PresentationContextHost).appComponent.logger().delegate.config
    }
}
