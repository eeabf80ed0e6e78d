@file:JvmName("SurfaceWarningsKt")

package app.util

import app.view.SurfaceHost
import request.Action

/** Shows the warning text on the surface, with a retry that runs the action. */
fun SurfaceHost.showWarning(text: String, action: Action) = ResourceUtils.showWarning(this, text, action)
