package app.esia.model

/** The client's data is ready and the certificate request is being prepared. */
object ReadyToPublishState : PublishStatus {
    override fun toString(): String = "ReadyToPublishState"
}
