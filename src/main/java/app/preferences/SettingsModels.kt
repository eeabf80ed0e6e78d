package app.preferences

import app.auth.flow.AuthFlowPresenter
import app.data.ConsumerRole

/** Loads the remote settings into [settingsStore]; [activeRequest] is the request in flight. */
class SettingsLoadModel(val errorReporter: AuthFlowPresenter, val settingsStore: RemoteSettingsStore) {
    var activeRequest: AutoCloseable? = null
}

/** Requests the settings; [activeRequest] is the request in flight. */
class SettingsRequestModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Updates the settings; [activeRequest] is the request in flight. */
class SettingsUpdateModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Resets the settings; [activeTask] is the reset in flight and [progress] its progress. */
class SettingsResetModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
    val progress = ConsumerRole(null)
}

/** The five values of the remote settings, each followed by its own [ConsumerRole]. */
class RemoteSettingsStore {
    val primary = ConsumerRole(null)
    val secondary = ConsumerRole(null)
    val third = ConsumerRole(null)
    val fourth = ConsumerRole(null)
    val fifth = ConsumerRole(null)

    fun setPrimaryValue(value: String?) = primary.setValue(value)

    fun setSecondaryValue(value: String?) = secondary.setValue(value)

    fun setThirdValue(value: String?) = third.setValue(value)

    fun setFourthValue(value: String?) = fourth.setValue(value)

    fun setFifthValue(value: String?) = fifth.setValue(value)
}
