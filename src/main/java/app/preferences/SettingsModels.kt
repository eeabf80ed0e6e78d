package app.preferences

import app.auth.flow.AuthFlowPresenter
import app.data.ConsumerRole

/** The certificate availability request, whose answer app.session5.ResultDispatcher (tag 6) stores. */
typealias SettingsLoadModel = app.media.CertificateAvailabilityRequest

/** The server state information request (GET alert), ResultDispatcher tag 7. */
typealias SettingsRequestModel = app.media.ProviderRequest

/** The push-notification token channel, ResultDispatcher tag 8. */
typealias SettingsUpdateModel = app.media.AuthorizationSession

/** Resets the settings; [activeTask] is the reset in flight and [progress] its progress. */
class SettingsResetModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
    val progress = ConsumerRole(null)
}
