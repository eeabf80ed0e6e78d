package app.esia.model

/** The client's authorization failed; the screen offers to try again. */
object AuthFailedState : ResultStatus {
    override fun toString(): String = "AuthFailedState"
}
