package app.state2

/** The autoinformer call has not been requested. */
object AutoinformerIdle : AutoinformerState {
    override fun toString(): String = "AutoinformerIdle"
}
