package app.esia.model

/** No authorization data has arrived yet. */
object NoDataState : ResultStatus {
    override fun toString(): String = "NoDataState"
}
