package app.gateway.request

import util.ErrorDetail

/**
 * The server answered with a document whose type the app does not show, such as an unformalized
 * B2B document.
 */
object UnsupportedDocumentError : ErrorDetail() {
    override val message: String
        get() = "UnsupportedDocument"

    override fun toString(): String = "UnsupportedDocument"
}
