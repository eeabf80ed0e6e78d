package app.esia.model

/** The data for the certificate request could not be handled; the screen offers to try again. */
object PublishFailedState : PublishStatus {
    override fun toString(): String = "PublishFailedState"
}
