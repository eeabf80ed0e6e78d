/*
 * Exposes the current logout step as LiveData when the entry state is a LogoutTask. In init, a
 * callback is installed on the task's delegate that passes each LogoutStep to updateLogoutStep,
 * ignoring any other value, and the current session is replayed through it at once. deleteData
 * then moves a task that is waiting for delete confirmation into DELETING_DATA and reports the new
 * session through that same handler.
 */
package idpoint.impl_window.window.logout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import logout.LogoutStage
import logout.LogoutTask
import logoutstep.AuthSession
import logoutstep.LogoutStep
import request.Callback
import app.document2.EmptyMarker as EntryAssembler
import app.document2.RegistrationIdentificationState as EntryState

internal class LogoutViewModel(
    assembler: EntryAssembler,
    entryState: EntryState?,
) : EntryUseCaseViewModel(assembler, entryState) {

    val logoutStep: LiveData<LogoutStep> = MutableLiveData()

    init {
        val logoutTask = this.entryState as? LogoutTask
        if (logoutTask != null) {
            with(logoutTask.delegate) {
                handler = Callback { (it as? LogoutStep)?.let(::updateLogoutStep) }
                (handler as Callback?)?.invoke(session)
            }
        }
    }

    private fun updateLogoutStep(
        step: LogoutStep,
    ) {
        (logoutStep as MutableLiveData<LogoutStep>).value = step
    }

    /**
     * Returns null only when the entry state is not a LogoutTask. Otherwise it returns Unit, even
     * when the stage check skipped the deletion.
     */
    fun deleteData(): Unit? {
        val logoutTask = entryState as? LogoutTask
        if (logoutTask != null) {
            with(logoutTask.delegate) {
                if (stage == LogoutStage.WAIT_DELETE_CONFIRMATION) {
                    authFlow.start { onDataDeleted() }
                    stage = LogoutStage.DELETING_DATA
                    session = AuthSession
                    (handler as Callback?)?.invoke(session)
                }
            }
            return Unit
        }
        return null
    }
}
