package app.data2

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.EntityComparator
import app.callback2.PresentedEntity
import androidx.recyclerview.widget.AdapterListUpdateCallback
import app.mapper.TaggedHolder
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.points.TaskRunnable
import app.selection.AccessoryType
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.ui.util.getBackgroundColor
import app.util5.createEntity
import app.view.InsetsRecyclerView
import forms.model.GroupedListEntry
import java.util.concurrent.Executors
import app.recycler.M_2
import app.recycler.b_2
import app.recycler.d_2
import app.recycler.m0_2
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.numeric.ContinuationRunner
import app.ui.title.WorkflowItemView

/**
 * Vertically scrolling list of workflow tasks.
 *
 * Smooth loading mechanism:
 * A new batch is requested when you get close to the end of the current list.
 * The loading sign is shown in the last item while [subloading] is set.
 *
 * The scroll state of the layout manager is saved before each new task list is submitted
 * and handed to the commit callback.
 */
class WorkflowListView(sceneContext: SceneContextWrapper) :
    InsetsRecyclerView(sceneContext) {
    var tasks: List<GroupedListEntry> = emptyList()
        set(value) {
            field = value
            // The property is assigned before submitting because the list handed to the differ is
            // read back from listView.tasks.
            with(adapter as Adapter) {
                // Counted before submitting, so loadMoreIfNeeded requests nothing while this is
                // positive.
                loadCount++
                val savedState: Parcelable? = listView.layoutManager?.onSaveInstanceState()
                val list: List<GroupedListEntry> = listView.tasks
                val commitCallback: TaskRunnable = TaskRunnable(listView, savedState, this, 5)
                // Passes the saved layout state along with the new list.
                differ.b(list, commitCallback)
            }
        }

    /**
     * Determines whether the last item of this list shows the subloading indicator.
     */
    var subloading: Boolean = false
        set(value) {
            val oldValue: Boolean = field
            field = value
            if (value != oldValue) {
                with(adapter as Adapter) {
                    // Passes the footer position, since only the footer's view type depends on
                    // subloading.
                    e(getTaskCount())
                }
            }
            // Runs even when the value is unchanged, so clearing the flag always rechecks whether
            // more tasks are needed.
            if (!field) {
                loadMoreIfNeeded()
            }
        }

    /**
     * This callback requests the next piece of tasks to be loaded, if needed.
     */
    var needsSubloadTasksHandler: (() -> Unit)? = null

    init {
        setBackgroundColor(getBackgroundColor(sceneContext, ItemRole.DEFAULT))
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = Adapter(this)
        (itemAnimator as? SimpleItemAnimator)?.run {
            supportsChangeAnimations = false
        }
    }

    fun loadMoreIfNeeded() {
        with(adapter as Adapter) {
            // A request needs no pending submission and a non-negative last visible index within 11 of the
            // end. With 50 tasks, an index of 39 or more triggers it; a negative index never does.
            if (loadCount <= 0 && (layoutManager as LinearLayoutManager).findLastVisibleItemPosition().takeIf { it >= 0 }
                    ?.let { it >= getTaskCount() - 11 } == true) {
                needsSubloadTasksHandler?.invoke()
            }
        }
    }

    override fun onAttached() = loadMoreIfNeeded()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rechecked after every layout, not only when scrolled to the end.
        loadMoreIfNeeded()
    }

    class Adapter(val listView: WorkflowListView) :
        M_2() {
        // Incremented for each submitted task list; no more tasks are requested while it is positive.
        var loadCount: Int = 0

        val differ = d_2(
            AdapterListUpdateCallback(this),
            TaggedHolder(
                synchronized(b_2.a) {
                    // The pool is created once under the lock on b_2.a and then shared by every
                    // adapter.
                    if (b_2.b == null) {
                        b_2.b = Executors.newFixedThreadPool(2)
                    }
                    b_2.b
                },
                6,
                EntityComparator.DEFAULT_COMPARATOR
            )
        )

        /**
         * One extra item for the footer, so an empty task list still has one item.
         */
        override fun a(): Int = getTaskCount() + 1

        // The last item is a footer: type 2 while subloading, otherwise type 0.
        override fun c(position: Int): Int = when {
            position == getTaskCount() -> if (listView.subloading) 2 else 0
            else -> 1
        }

        override fun l(holder: m0_2, position: Int) {
            val viewHolder: PlainCellHolder = holder as PlainCellHolder
            // The footer has no entry to bind.
            if (position == getTaskCount()) return
            val entry = differ.f[position] as PresentedEntity
            // Set on every bind because holders are reused across rows.
            viewHolder.background2 = ItemRole.DEFAULT
            val view: WorkflowItemView = viewHolder.view as WorkflowItemView
            viewHolder.separator2 = view.preferredSeparatorInsets
            view.setSticker(entry.getPresentation().sticker)
            view.title = entry.title
            view.info = entry.getPresentation().title
            view.contractor = entry.entity.contractorName
            // Only rows that yield a non-null entity get a disclosure and a tap.
            val next = createEntity(entry.entity.type, entry.entity.handle, true)
            if (next != null) {
                viewHolder.indicator2 = AccessoryType.DISCLOSURE
                viewHolder.setOnTapListener(ContinuationRunner(listView, 19, next))
            } else {
                viewHolder.indicator2 = AccessoryType.EMPTY
                // Cleared so a reused holder keeps no tap target from its previous row.
                viewHolder.setOnTapListener(null)
            }
        }

        override fun n(parent: ViewGroup, viewType: Int): m0_2 = when (viewType) {
            1 -> PlainCellHolder(WorkflowItemView(parent.context))
            // Footer types 2 and 0 map to separator variants 1 and 0.
            2 -> SeparatorView(parent.context, 1)
            else -> SeparatorView(parent.context, 0)
        }

        fun getTaskCount(): Int {
            return differ.f.size
        }
    }
}
