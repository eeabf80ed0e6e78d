package idpoint.impl_window.window.identification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth.ui.SessionLockScreen
import app.dialog2.SurfaceWindowFragment
import app.dispatch.CallbackDispatcher
import app.dispatch.PasswordInput
import app.dispatch.RequestBodyStore
import app.document2.AttemptLocked
import app.document2.TimedAvailability
import app.list.SurfaceHelpersKt
import app.selection.ScreenFactory
import idpoint.domain_usecase.usecase.identification.IdentificationStep
import recovery.state.Cancel
import recovery.state.CloseEnvironmentInfo
import recovery.state.ConfirmPasswordRecovery
import recovery.state.Credential
import recovery.state.EnvironmentInfo
import recovery.state.PasswordState
import recovery.state.RecoverPassword
import recovery.state.RecoverTlsCertificate
import recovery.state.RecoveryPasswordConfirmation
import recovery.state.TLSCertificateNonActive
import request.Action
import screens.ProgressScreens
import screens.SurfaceViews

/**
 * Identification screen: shows each identification step of its view model on the surface and
 * sends the user's commands to it; the password typed reaches it through CallbackDispatcher kind 0.
 */
class IdentificationFragment : SurfaceWindowFragment(), RequestBodyStore {

    // ScreenFactory kind 2 builds the entry view model from the shared identification session.
    private val identificationViewModel: IdentificationViewModel by viewModels(
        factoryProducer = { ScreenFactory(2, this).invoke() as ViewModelProvider.Factory })

    override fun viewModel(): IdentificationViewModel = identificationViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        identificationViewModel.identificationStep.observe(viewLifecycleOwner, ::updateIdentificationStep)
    }

    fun updateIdentificationStep(step: IdentificationStep) {
        val host = surfaceHost()
        when (step) {
            is PasswordState -> SurfaceHelpersKt.showPasswordInput(host,
                (identificationViewModel.support as? PasswordInput)?.password,
                if (step.isInvalidPassword) "Неверный пароль" else null,
                CallbackDispatcher(0, this), command(Cancel), command(RecoverPassword).takeIf { step.passwordRecovering },
                TimedAvailability((step.attemptState as? AttemptLocked)?.until))
            // The session is locked: its button gets a new certificate when recovery is offered,
            // and deleting the data, once confirmed, cancels the identification (a logout).
            is TLSCertificateNonActive -> {
                val screen = host.surfacedView as? SessionLockScreen ?: SessionLockScreen(host.context).also { SurfaceViews.show(host, it) }
                screen.recoveryHandler = if (step.identificationRecoveryAvailable) command(RecoverTlsCertificate) else null
                screen.logoutHandler = command(Cancel)
            }
            RecoveryPasswordConfirmation -> SurfaceViews.showChoice(host, "Восстановить пароль?", "Восстановить" to command(ConfirmPasswordRecovery))
            is EnvironmentInfo -> SurfaceViews.showChoice(host, step.info, "Закрыть" to command(CloseEnvironmentInfo))
            else -> ProgressScreens.showProgress(host, "Идентификация")
        }
    }

    private fun command(command: Credential) = Action { identificationViewModel.identificationCommand(command) }
}
