package capture

import camera.CaptureMode

/** The open camera of a scan. Switching mode records it and then reports the new mode. */
class CameraSession {
    var mode: CaptureMode = CaptureMode.PREVIEW
        private set

    fun setMode(mode: CaptureMode, completion: (CaptureMode) -> Unit) {
        this.mode = mode
        completion(mode)
    }
}
