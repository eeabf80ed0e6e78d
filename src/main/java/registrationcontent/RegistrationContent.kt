package registrationcontent

import app.view.SurfaceHost
import auth.state2.CancelRegistrationCommand
import auth.state2.FinishRegistration
import auth.state2.RegistrationStep
import idpoint.impl_window.window.registration.RegistrationFragment
import request.Callback
import screens.MessageScreens
import screens.ProgressScreens

/**
 * Content of the registration screen that acts on the registration: kind 4 tells that the
 * registration is done and finishes it, kind 5 asks whether to cancel it and cancels it.
 */
class RegistrationFragmentAction(private val fragment: RegistrationFragment, private val kind: Int) : Callback {

    override fun invoke(value: Any?): Any? {
        val host = value as SurfaceHost
        when (kind) {
            4 -> MessageScreens.showNotice(host, "Регистрация завершена.") {
                fragment.registrationViewModel.registrationCommand(FinishRegistration)
            }
            5 -> MessageScreens.showMessage(host, "Прервать регистрацию? Введенные данные не будут сохранены.") {
                fragment.registrationViewModel.registrationCommand(CancelRegistrationCommand)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}

/**
 * What a phase shows while its [step] is loading: kind 0 for the documents, 1 for the
 * confirmation.
 */
class StepPlaceholder(val step: RegistrationStep, private val kind: Int) : Callback {

    override fun invoke(value: Any?): Any? {
        val host = value as SurfaceHost
        when (kind) {
            0 -> ProgressScreens.showProgress(host, "Загрузка документов")
            1 -> ProgressScreens.showProgress(host, "Отправка подтверждения")
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}
