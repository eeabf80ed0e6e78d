package scanning

import camera.CaptureMode
import scan.ScanController

/** Callback of a scan controller; [kind] 1 is the end of a camera mode switch. */
class ScanLambda(private val kind: Int, private val controller: ScanController) : (CaptureMode) -> Unit {
    override fun invoke(mode: CaptureMode) {
        when (kind) {
            // The flash stays marked active only while the camera really runs in flash mode.
            1 -> {
                controller.flashActive = mode == CaptureMode.FLASH
                controller.stateListener?.onState(controller.currentState())
            }
            else -> controller.stateListener?.onState(controller.currentState())
        }
    }
}
