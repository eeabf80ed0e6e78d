package camera

/** Capture mode of the camera: plain preview, or with the flash lit. */
enum class CaptureMode {
    PREVIEW,
    FLASH
}
