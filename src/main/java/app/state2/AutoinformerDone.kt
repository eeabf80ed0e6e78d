package app.state2

/** The autoinformer call has been made. */
object AutoinformerDone : AutoinformerState {
    override fun toString(): String = "AutoinformerDone"
}
