package app.esia.model

/** Sending the client's data has not started yet. */
object NotStartedState : PublishStatus {
    override fun toString(): String = "NotStartedState"
}
