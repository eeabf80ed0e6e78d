package dialogs

import app.document2.AuthenticationData
import app.util.ResourceUtils
import app.view.SurfaceHost
import request.Action
import request.Callback

/** Failure screens that let the user retry or give up. */
object ErrorDialogs {
    /** [message] with a retry that runs [retry]. */
    @JvmStatic
    fun showRetry(host: SurfaceHost, message: String, retry: () -> Any?) =
        ResourceUtils.showWarning(host, message, Action { retry.invoke() })

    /** [message] with a retry that runs [retry] and a way out that runs [cancel]. */
    @JvmStatic
    fun showRetryOrCancel(host: SurfaceHost, message: String, retry: () -> Any?, cancel: () -> Any?) =
        ResourceUtils.showWarningWithLogout(host, message, Action { retry.invoke() }, Action { cancel.invoke() })

    /** The ways to authenticate in [authentication]; [choose] gets the chosen one, [cancel] gives up. */
    @JvmStatic
    fun showChoice(host: SurfaceHost, authentication: AuthenticationData, cancel: () -> Any?, choose: (Any?) -> Any?) =
        ResourceUtils.showAuthenticationState(host, authentication, Action { cancel.invoke() }, Callback { choose(it) })

    /** The title of a wizard stage, as the flows' own log lines name the stage. */
    @JvmStatic
    fun stageTitle(kind: wizard.WizardStageKind): String = when (kind) {
        wizard.WizardStageKind.IDENTIFICATION -> "Идентификация"
        wizard.WizardStageKind.VELRILOR -> "Выпуск сертификата"
    }
}
