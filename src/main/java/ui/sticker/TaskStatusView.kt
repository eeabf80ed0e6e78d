/*
 * Shows a task's status as a vertical list of three fixed rows, caption, message and loading
 * indicator, which TaskStatusViewAdapter draws. Each property setter stores its value and then
 * notifies only its own row, so the adapter rereads this view's fields and picks that row's type
 * again.
 */
package ui.sticker

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.document2.StickerWithTitle
import app.selection.ItemRole
import app.ui.util.getBackgroundColor
import app.view.InsetsRecyclerView

public class TaskStatusView(context: Context) : InsetsRecyclerView(context) {
	public var caption: String? = null
		set(value) {
			field = value
			(adapter as TaskStatusViewAdapter).notifyItemChanged(0)
		}

	public var message: StickerWithTitle? = null
		set(value) {
			field = value
			(adapter as TaskStatusViewAdapter).notifyItemChanged(1)
		}

	public var loading: Boolean = false
		set(value) {
			field = value
			(adapter as TaskStatusViewAdapter).notifyItemChanged(2)
		}

	init {
		setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))

		layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

		adapter = TaskStatusViewAdapter(this)
	}
}
