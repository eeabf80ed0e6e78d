package screens

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util5.CommonUtils2
import app.view.SurfaceHost
import request.Action

/** Puts screens on a surface host. */
object SurfaceViews {
    /** Surfaces [view], animated only while the host is visible to the user. */
    @JvmStatic
    fun show(host: SurfaceHost, view: View) = CommonUtils2.refreshVisibility(host, view)

    /** Surfaces [text] with a button for each choice, which runs its action. */
    @JvmStatic
    fun showChoice(host: SurfaceHost, text: String, vararg choices: Pair<String, Action>) {
        val screen = LinearLayout(host.context)
        screen.orientation = LinearLayout.VERTICAL
        screen.addView(TextView(screen.context).also { it.text = text })
        for ((label, action) in choices) {
            screen.addView(Button(screen.context).also { it.text = label; it.setOnClickListener { action.invoke() } })
        }
        show(host, screen)
    }
}
