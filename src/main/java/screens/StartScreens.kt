package screens

import Xa.a_2
import app.util5.PassportUtils
import app.view.SurfaceHost
import request.Action

/** The start screens. */
object StartScreens {
    /** The app's start screen (icon, title, continue button); continuing runs [start]. */
    @JvmStatic
    fun showStart(host: SurfaceHost, start: a_2) = PassportUtils.attachDoneHandler(host, Action { start.a() })
}
