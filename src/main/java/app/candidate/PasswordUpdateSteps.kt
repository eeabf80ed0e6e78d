package app.candidate

/** The step of the password update the screen shows: the state of the password change flow. */
typealias PasswordUpdateStep = FileRow

/** The new password was submitted and the change goes on. */
data object ChangeStepDone : FileRow
