/*
 * Holds the developer menu's state and callbacks: a report-sending flag that refreshes one list
 * row, and a nullable action for each menu command.
 */
package develop

import android.content.Context
import app.view.InsetsRecyclerView
import request.Action

class DevelopView(context: Context) : InsetsRecyclerView(context) {

    var reportSendingActive: Boolean = false
        set(value) {
            // Equal values return early to avoid a needless rebind. A change rebinds position 2,
            // where DevelopAdapter shows entries[1], the report row, and the adapter must already
            // be a DevelopAdapter at that point.
            if (field == value) return
            field = value
            (adapter as DevelopAdapter).notifyItemChanged(2)
        }

    var presentServerHandler: Action? = null

    var presentInfoHandler: Action? = null

    var presentDemoHandler: Action? = null

    var edoLogoutHandler: Action? = null

    var clearCachesHandler: Action? = null

    var resetOnboardingHandler: Action? = null

    var reportSendingHandler: Action? = null

}
