package idpoint.domain_usecase.usecase.passport_scanning

import app.selection.DialogAction

/**
 * A step of the NFC passport scan, as the scanning screen shows it: whether a scan is running, the
 * status of the current stage with its text (null before the first stage), and a warning that
 * takes the place of the instructions (null when there is none); at the end of a check that went through, the token
 * that the check service gave, which the screen hands on as its result.
 */
data class PassportScanningStep @JvmOverloads constructor(
    val scanning: Boolean,
    val status: Pair<DialogAction, CharSequence>?,
    val warning: CharSequence?,
    val token: String? = null,
)
