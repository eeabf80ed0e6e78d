package app.esia.model

/** The client's ESIA account is not verified; the screen shows the unconfirmed-account error. */
object EmptyListState : ResultStatus {
    override fun toString(): String = "EmptyListState"
}
