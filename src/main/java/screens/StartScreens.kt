package screens

import app.util5.PassportUtils
import app.view.SurfaceHost
import request.Action

/** The start screens. */
object StartScreens {
    /** The app's start screen (icon, title, continue button); continuing runs [start]. */
    @JvmStatic
    fun showStart(host: SurfaceHost, start: () -> Any?) = PassportUtils.attachDoneHandler(host, Action { start.invoke() })
}
