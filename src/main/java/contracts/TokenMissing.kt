package contracts

import document.PresentationError

/** No token is stored for the account, so its password can't be recovered. */
object TokenMissing : PresentationError() {
    private fun readResolve(): Any = TokenMissing

    override val message: String
        get() = "TokenMissing"

    override fun toString(): String = "TokenMissing"
}
