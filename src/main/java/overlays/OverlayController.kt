package overlays

/** An overlay that runs [onTimer] when its [timer], if still current, fires. */
interface OverlayController {
    var timer: AutoCloseable?
    val onTimer: (() -> Unit)?
}
