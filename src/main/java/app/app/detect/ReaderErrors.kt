package app.app.detect

import app.detect.ReaderError

/** Mutual authentication with the passport chip was refused (status 63 00): the access data do not fit. */
data object AuthenticationFailed : ReaderError()

/** A passport command failed for another reason than refused authentication. */
data object PassportError : ReaderError()

/** The passport chip left the NFC field while it was being read. */
data object TagLost : ReaderError()

/** Any other failure while reading the passport. */
data object GenericReaderError : ReaderError()
