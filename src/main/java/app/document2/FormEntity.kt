package app.document2

/** The session state of the document form. */
data object FormEntity : SessionState {
    /** The form opened with nothing filled in. */
    @JvmField
    val DEFAULT: FormEntity = this
}
