package app.detect

/** The device has no NFC module, or it is switched off, so no passport can be read. */
data object NfcMissingError : ReaderError()
