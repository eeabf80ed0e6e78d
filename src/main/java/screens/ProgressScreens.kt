package screens

import app.util5.NetworkAndIntentUtils
import app.view.SurfaceHost

/** Screens shown while work is under way. */
object ProgressScreens {
    /** The progress caption with [info] under it; a caption already on the surface is reused. */
    @JvmStatic
    fun showProgress(host: SurfaceHost, info: String?) = NetworkAndIntentUtils.setInfoText(host, info)

    /** Waiting for the activation SMS; [started] runs once its retrieval has begun. */
    @JvmStatic
    fun showWaiting(host: SurfaceHost, started: () -> Any?) = NetworkAndIntentUtils.attachSmsRetriever(host, started)
}
