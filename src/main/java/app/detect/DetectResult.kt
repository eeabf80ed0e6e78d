package app.detect

/** How detecting the passport chip ended without reading it. */
sealed class DetectResult : ReaderError() {

    /** No chip came into the NFC field before the detection timer ran out. */
    data object TIMEOUT : DetectResult()
}
