package recovery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.dialog2.SurfaceWindowFragment
import app.presentation.bridge.ScreenActionHandler
import app.selection.ScreenFactory
import idpoint.impl_window.window.registration_recovery.RegistrationRecoveryViewModel

/**
 * Registration recovery screen: shows each recovery step of its view model on the surface
 * (ScreenActionHandler kind 20) and sends the user's commands back through [recoveryHost].
 */
class RecoveryScreen : SurfaceWindowFragment() {

    // ScreenFactory kind 2 builds the entry view model from the shared recovery state.
    private val recoveryViewModel: RegistrationRecoveryViewModel by viewModels(
        factoryProducer = { ScreenFactory(2, this).invoke() as ViewModelProvider.Factory })

    fun viewModel(): RegistrationRecoveryViewModel = recoveryViewModel

    /** The view model that takes the recovery commands. */
    fun recoveryHost(): RegistrationRecoveryViewModel = recoveryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val showStep = ScreenActionHandler(1, this, RecoveryScreen::class.java, "updateStep",
            "updateStep(Lauth/state3/AuthEvent;)V", 0, 20)
        recoveryViewModel.getRegistrationRecoveryStep().observe(viewLifecycleOwner) { showStep.invoke(it) }
    }
}
