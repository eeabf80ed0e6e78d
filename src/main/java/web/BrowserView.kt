package web

/** A view that opens the links of its pages itself. */
interface BrowserView {
    fun openUrl(url: String)
}
