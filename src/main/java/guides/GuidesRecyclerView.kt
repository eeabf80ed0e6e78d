/*
 * Holds the guide list and notifies the adapter on every assignment. The adapter must already be a
 * GuidesAdapter, or the setter throws.
 */
package guides

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import android.app.Guide

class GuidesRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var guides: List<Guide> = emptyList()
        set(value) {
            field = value
            (adapter as GuidesAdapter).notifyDataSetChanged()
        }
}
