/*
 * Adapter with exactly three positions whose row type is recomputed from the owning TaskStatusView
 * on every query. Position 0 shows the caption, 1 the message and 2 the loading separator, and
 * each falls back to an empty separator when its value is absent. Row types pass as enum ordinals
 * through getItemViewType into onCreateViewHolder.
 */
package ui.sticker

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.document2.StickerState
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.util5.styleTitleText
import widget.AppTextView

internal class TaskStatusViewAdapter(private val owner: TaskStatusView) : RecyclerView.Adapter<PlainCellHolder>() {
	private val RowType.viewType
		get() = ordinal

	/**
	 * Reverses viewType by ordinal, so the mapping stays consistent in both directions even if
	 * RowType is reordered.
	 */
	private fun Int.rowType() = RowType.values()[this]

	private fun rowTypeAt(position: Int) =
		when (position) {
			0 -> if (owner.caption != null) RowType.CAPTION else RowType.EMPTY
			1 -> if (owner.message != null) RowType.MESSAGE else RowType.EMPTY
			2 -> if (owner.loading) RowType.LOADING else RowType.EMPTY
			else -> RowType.EMPTY
		}

	override fun getItemCount() = 3

	override fun getItemViewType(position: Int) = rowTypeAt(position).viewType

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainCellHolder {
		val context = parent.context
		return when (viewType.rowType()) {
			RowType.CAPTION -> PlainCellHolder(AppTextView(context, null).apply { styleTitleText(this) })
			RowType.MESSAGE -> PlainCellHolder(StickerView(context))
			RowType.LOADING -> SeparatorView(context, 1)
			RowType.EMPTY -> SeparatorView(context, 0)
		}
	}

	/**
	 * The row type comes from the owner again here, not from the holder, so it matches what
	 * getItemViewType returned for this position at that moment.
	 */
	override fun onBindViewHolder(holder: PlainCellHolder, position: Int) {
		when (rowTypeAt(position)) {
			RowType.CAPTION -> holder.wrappedView.let { it as AppCompatTextView }.text = owner.caption
			RowType.MESSAGE -> holder.wrappedView.let { it as StickerView }.apply {
				text = owner.message?.title
				sticker = owner.message?.sticker ?: StickerState.PROGRESS
			}
			RowType.LOADING, RowType.EMPTY -> Unit
		}
	}

	private enum class RowType {
		CAPTION, MESSAGE, LOADING, EMPTY
	}
}
