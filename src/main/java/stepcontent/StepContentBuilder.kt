package stepcontent

import android.view.View
import app.view.SurfaceHost
import auth.state2.NextWizardStep
import auth.state2.RetryCommand
import dialogs.ErrorDialogs
import idpoint.impl_window.window.registration.RegistrationFragment
import request.Callback
import screens.MessageScreens
import screens.SurfaceViews

/**
 * Builds the content of a registration step from the step's [value]. Kinds 12, 16 and 17 show the
 * personal data, the documents and the confirmation: a value that is a view is surfaced as it is,
 * any other is shown as text that the user acknowledges to go on to the next step. Kinds 13, 14
 * and 15 show the error of the documents, the confirmation and the registration, with a repeat.
 */
class StepContentBuilder(
    private val value: Any?,
    private val kind: Int,
    private val fragment: RegistrationFragment
) : Callback {

    override fun invoke(value: Any?): Any? {
        val host = value as SurfaceHost
        when (kind) {
            12, 16, 17 -> show(host)
            13 -> showError(host, "Не удалось загрузить документы")
            14 -> showError(host, "Не удалось выполнить подтверждение данных")
            15 -> showError(host, "Не удалось выполнить регистрацию")
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    private fun show(host: SurfaceHost) {
        val content = this.value
        if (content is View) {
            SurfaceViews.show(host, content)
        } else {
            MessageScreens.showNotice(host, content.toString()) {
                fragment.registrationViewModel.registrationCommand(NextWizardStep)
            }
        }
    }

    /** The error's own message, when it has one, follows [message]. */
    private fun showError(host: SurfaceHost, message: String) {
        val detail = (value as? Throwable)?.message
        val text = if (detail.isNullOrEmpty()) message else "$message: $detail"
        ErrorDialogs.showRetry(host, text) {
            fragment.registrationViewModel.registrationCommand(RetryCommand)
        }
    }
}
