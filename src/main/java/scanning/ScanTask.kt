package scanning

/** Runs the scan step [step] of [controller] when the controller's handler gets to it. */
class ScanTask(val controller: ScanController, val step: Int) : Runnable {
    override fun run() {
        controller.runStep(step)
    }
}
