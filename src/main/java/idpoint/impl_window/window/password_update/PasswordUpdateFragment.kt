package idpoint.impl_window.window.password_update

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth.outer.PageUtils
import app.candidate.CandidateCancelled
import app.candidate.CandidateEntered
import app.candidate.Complete
import app.candidate.PasswordUpdateCommand
import app.candidate.PasswordUpdateStep
import app.candidate.Retry
import app.candidate.StateCandidate
import app.candidate.Submit
import app.candidate.SuccessResult
import app.dialog2.SurfaceWindowFragment
import app.dispatch.CallbackDispatcher
import app.list.SurfaceHelpersKt
import app.presentation.bridge.CandidateSupport
import app.presentation.bridge.ReadySupport
import app.presentation.bridge.TextInputSupport
import app.selection.ScreenFactory
import bridge.PresentationBridge
import candidate.Finished
import candidate.NeedsChange
import request.Action
import screens.ProgressScreens
import screens.SurfaceViews

/**
 * Password update screen: shows each step of its view model on the surface and sends the user's
 * commands to it; the passwords typed reach it through CallbackDispatcher kind 27.
 */
class PasswordUpdateFragment : SurfaceWindowFragment(), PresentationBridge {

    // ScreenFactory kind 2 builds the entry view model from the shared password update flow.
    private val passwordUpdateViewModel: PasswordUpdateViewModel by viewModels(
        factoryProducer = { ScreenFactory(2, this).invoke() as ViewModelProvider.Factory })

    override fun viewModel(): PasswordUpdateViewModel = passwordUpdateViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordUpdateViewModel.passwordUpdateStep.observe(viewLifecycleOwner, ::updatePasswordUpdateStep)
    }

    fun updatePasswordUpdateStep(step: PasswordUpdateStep) {
        val host = surfaceHost()
        val support = passwordUpdateViewModel.support
        when (step) {
            is StateCandidate -> SurfaceHelpersKt.showCandidateState(host, step.state, (support as? TextInputSupport)?.model,
                (support as? CandidateSupport)?.candidate, CallbackDispatcher(27, this))
            is NeedsChange -> SurfaceViews.showChoice(host, "Необходимо сменить пароль", "Сменить пароль" to command(CandidateEntered), "Отмена" to command(CandidateCancelled))
            is Finished -> SurfaceViews.showChoice(host, "Пароль не изменен", "Еще раз" to command(Retry), "Продолжить" to command(Submit))
            SuccessResult -> PageUtils.showReadyPage(host, false, "Пароль изменен", null, command(Complete), (support as? ReadySupport)?.model, 5)
            else -> ProgressScreens.showProgress(host, "Изменение пароля")
        }
    }

    private fun command(command: PasswordUpdateCommand) = Action { passwordUpdateViewModel.passwordUpdateCommand(command) }
}
