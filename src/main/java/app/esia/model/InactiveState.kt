package app.esia.model

/** The authorization has not started yet; the screen shows that data is loading. */
object InactiveState : ResultStatus {
    override fun toString(): String = "InactiveState"
}
