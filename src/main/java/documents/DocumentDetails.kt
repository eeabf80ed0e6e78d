package documents

/** Details shown for one document; every part may be missing. */
data class DocumentDetails(val title: String?, val description: String?, val signingInfo: String?)
