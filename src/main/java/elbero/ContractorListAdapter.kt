/*
 * Adapts a ContractorListView: the contractor form items come first, followed by two trailing
 * rows, a subtitle caption and a subloading separator. The items are diffed in the background by
 * an AsyncListDiffer, which passes each change to this adapter as a range notification. The list
 * view sets pendingLoads, hasData and updating while it submits lists, and its paging check reads
 * pendingLoads and updating. Row layout depends on the view's subtitle, subloading and pickerMode.
 */
package elbero

import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.cache.EntityComparator
import app.cache.ResourceReleaseTask
import app.picker.CaptionCell
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole
import forms.model.FormItem

class ContractorListAdapter(private val listView: ContractorListView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Contractor rows begin at position 0, so the differ's positions line up with adapter
     * positions without an offset.
     */
    val differ = AsyncListDiffer<FormItem>(
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position, count, payload)
        },
        // ITEM_COMPARATOR is the comparator kind for form items.
        @Suppress("UNCHECKED_CAST")
        AsyncDifferConfig.Builder(EntityComparator.ITEM_COMPARATOR as DiffUtil.ItemCallback<FormItem>).build()
    )
    /**
     * 1 while a submitted list's background diff has not committed yet. No page is requested
     * while this is above zero.
     */
    var pendingLoads = 0
    /**
     * Records whether the last list submitted was non-empty; updateContractors reads the old value
     * to choose between replacing the list at once and diffing it.
     */
    var hasData = false
    /**
     * Set only during the synchronous replacement; while it is set, the view's paging check
     * returns early.
     */
    var updating = false

    /**
     * The count is always at least 2, even with no contractors.
     */
    override fun getItemCount(): Int = getContractorCount() + 2 /* subtitle, status */
    fun getContractorCount(): Int = differ.currentList.size

    /**
     * For example, with 5 contractors, a subtitle and subloading off, positions 0 to 4 get type 1,
     * position 5 gets type 2 and position 6 gets type 0. When subloading is on, position 5 gets
     * type 0 and position 6 gets type 3.
     */
    override fun getItemViewType(position: Int): Int {
        val list = getContractorCount()
        when (position) {
            list -> if (listView.subtitle != null && !listView.subloading) return 2
            list + 1 -> if (listView.subloading) return 3
            else -> return 1
        }
        return 0
    }

    override fun onCreateViewHolder(group: ViewGroup, type: Int): RecyclerView.ViewHolder = when (type) {
        1 -> {
            val view = StatusView(group.context)
            PlainCellHolder(view)
        }
        2 -> {
            val view = CaptionCell(group.context)
            (view.wrappedView as AppCompatTextView).gravity = Gravity.CENTER_HORIZONTAL
            view
        }
        3 -> {
            SeparatorView(group.context, 1)
        }
        else -> {
            SeparatorView(group.context, 0)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as PlainCellHolder
        val list = getContractorCount()
        when (position) {
            list -> {
                val subtitle = listView.subtitle ?: return
                // Bails out without binding when there is no subtitle or a load is in progress,
                // matching the type 0 chosen for that case.
                val v2 = holder.takeIf { !listView.subloading } ?: return
                val v3 = v2 as CaptionCell
                v3.text = subtitle
                v3.textFormat = { link: String -> listView.annotationLinkHandler?.invoke(link) }
            }
            list + 1 -> {
                /*do nothing*/
            }
            else -> {
                val item = differ.currentList[position]
                v.setBackground2(ItemRole.DEFAULT)
                val v2 = v.wrappedView as StatusView

                v.setSeparator2(v2.getPreferredSeparatorInsets())

                // In picker mode the disclosure indicator is hidden.
                v.setIndicator2(if (listView.pickerMode) null else AccessoryType.DISCLOSURE)
                v2.setTitle(item.name)
                v2.setInfo(item.description)
                v2.setStatus(item.style)
                v.setOnTapListener(ResourceReleaseTask(listView, 17, item))
            }
        }
    }
}
