package app.detect

/** The NFC tag found is in a format that the passport reader does not support. */
data object UnknownTagError : ReaderError()
