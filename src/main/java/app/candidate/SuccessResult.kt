package app.candidate

/** The password update step reached once the new password is applied. */
object SuccessResult : PasswordUpdateStep {
    override fun toString(): String = "SuccessResult"
}
