package idpoint.impl_window.window.registration

import wizardsteps.Phase
import wizardsteps.RegistrationStepsFragment
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import idpoint.R
import app.util4.syncTitle
import idpoint.impl_window.common.common.PresentationContextHost
import app.util5.sendRegistrationRequest
import app.events.ActionSource

class RegistrationFragment : RegistrationStepsFragment() {
    /** The lazy behind [fragmentViewModel], which the step renderers (Java) read. */
    @JvmField val fragmentViewModelDelegate: Lazy<FragmentViewModel> = viewModels<FragmentViewModel>()
    private val fragmentViewModel by fragmentViewModelDelegate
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
        var wasGuidesPresented: Boolean = false
    ) : ViewModel()

    /**
     * Scoped to this fragment, not the activity, so the state is not shared with other fragments.
     */
    val registrationViewModel by viewModels<RegistrationViewModel>(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    fun checkPresentationContext() {
        (requireContext().applicationContext as PresentationContextHost).appComponent.logger().delegate.config
    }
}
