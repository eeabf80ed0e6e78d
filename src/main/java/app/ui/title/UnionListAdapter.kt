/*
 * Feeds a RecyclerView with one row per EntityHolder plus a single trailing footer cell, and
 * AsyncListDiffer works out the changes between submitted lists. Each row shows a title with a
 * workflow separator beneath it. Tapping the separator opens an entity built from that workflow.
 * The footer switches to its loading form while the owning UnionListView is subloading.
 */
package app.ui.title

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.cache.EntityComparator
import app.cache.ResourceReleaseTask
import app.callback2.EntityHolder
import app.callback2.PresentedEntity
import app.callbacks.CallbackAdapter
import guides.GuideClickListener
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.ItemRole
import app.selection.StatusTextFormatter
import app.ui.title.TitleWithSeparatorView as UnionItemView
import androidx.recyclerview.widget.DiffUtil
import app.util5.createEntity

class UnionListAdapter(
    val listView: UnionListView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var updateCount = 0

    val differ = AsyncListDiffer<EntityHolder>(this, EntityComparator.DOCUMENT_COMPARATOR as DiffUtil.ItemCallback<EntityHolder>)

    /**
     * The extra item is the footer. With 3 unions there are 4 items, and position 3 is the footer.
     */
    override fun getItemCount(): Int = unionCount + 1

    override fun getItemViewType(position: Int): Int {
        // The footer is type 2 while subloading and type 0 otherwise. onCreateViewHolder turns
        // these into a SeparatorView built with 1 or 0.
        return if (position == unionCount) if (listView.subloading) 2 else 0
        else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val r = holder as PlainCellHolder
        if (position == unionCount) return

        val item = differ.currentList[position]
        r.setBackground2(ItemRole.DEFAULT)

        val e = r.wrappedView as UnionItemView
        r.setSeparator2(e.getPreferredSeparatorInsets())
        r.setOnTapListener(ResourceReleaseTask(listView, 22, item))

        val unionEntity = item.entity
        // The title and the presented workflow are cached on the holder at first bind, so later
        // binds reuse them.
        if (item.title == null) item.title = unionEntity.title ?: "Задачи"
        e.setTitle(item.title!!)

        if (item.presented == null) item.presented = unionEntity.actualWorkflow?.let { PresentedEntity(it, StatusTextFormatter.INSTANCE) }
        val presented = item.presented
        val clickCallback = CallbackAdapter(11, listView)
        e.separator.apply {
            setWorkflowItem(presented)
            if (presented != null) {
                val workflow = presented.entity
                val target = createEntity(workflow.type, workflow.handle, true)
                if (target != null) {
                    setOnClickListener(GuideClickListener(clickCallback, 1, target))
                    // Because apply is inline, this returns from onBindViewHolder itself and skips
                    // the reset below.
                    return
                }
            }
            // Recycled views can still carry a previous row's listener. Rows without a target
            // entity are therefore reset to unclickable.
            setOnClickListener(null)
            isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) return PlainCellHolder(UnionItemView(parent.context))
        return SeparatorView(parent.context, if (viewType == 2) 1 else 0)
    }

    val unionCount: Int
        get() = differ.currentList.size
}
