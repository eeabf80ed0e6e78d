/*
 * Lays out a list with one filter row at position 0, then the entries held by the differ, then two
 * trailing rows. The trailing rows change type according to the empty-list annotation and
 * subloading state that it reads from the owning WorkflowGroupedListView. Entries are reached by
 * subtracting 1 from the adapter position, so list index i sits at position i + 1. When a row is
 * bound, the filter row is wired back to the view's handler. Section title rows get a cached
 * period caption. Task rows get status, texts and an optional tap that opens a screen.
 */
package app.taskstatus

import android.app.WorkflowFilter
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.EntityComparator
import app.cache.MainItemKind
import app.callback2.PresentedEntity as WorkflowPresentedEntity
import app.document2.CalendarPeriod
import app.document2.StickerState
import app.filter.view.FilterScrollView
import app.picker.CaptionCell
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole
import app.util5.createEntity
import app.mapper.ScreenFactory
import app.util4.findHostForView
import app.util5.formatMonthName
import app.util5.styleTitleText
import widget.AppTextView
import forms.model.GroupedListEntry
import java.util.concurrent.Executors
import app.recycler.M_2
import app.recycler.b_2
import app.recycler.d_2
import app.mapper.TaggedHolder
import androidx.recyclerview.widget.AdapterListUpdateCallback
import app.recycler.m0_2

class WorkflowGroupedListAdapter(private val view: WorkflowGroupedListView) : M_2() {
    /**
     * Holds the submitted entries; its f list is read directly for both row types and binding, so
     * positions 1..groupedCount index straight into it.
     */
    val groupedListDiffer: d_2

    /**
     * 1 while a list submitted to the differ has not yet been diffed; the view holds back
     * subload requests while this is above zero.
     */
    var pendingUpdateCount = 0

    val groupedCount: Int
        get() = groupedListDiffer.f.size

    init {
        val updateCallback = AdapterListUpdateCallback(this)
        // Grouped entries: section title rows (handle 0) never count as the same item.
        val itemCallback = EntityComparator.CERTIFICATE_ITEM_COMPARATOR
        // Shared two-thread executor for list diffing, created on first use
        synchronized(b_2.a) {
            // Checked under the b_2.a lock so adapters built on different threads end up sharing a
            // single pool rather than each creating one.
            if (b_2.b == null) {
                b_2.b = Executors.newFixedThreadPool(2)
            }
        }
        val diffExecutor = b_2.b
        // AdapterListUpdateCallback forwards the differ's computed changes as change notifications
        // on this adapter, with the shared executor and item comparator handed to the differ
        // alongside.
        groupedListDiffer = d_2(updateCallback, TaggedHolder(diffExecutor, 6, itemCallback))
    }

    // Row 0 is the filter bar, then the grouped entries, then two trailing rows
    override fun a() = 1 + groupedCount + 1 + 1

    /**
     * Example with groupedCount 3: position 0 is FILTER, positions 1..3 are entries, and position
     * 4 is SEPARATOR because the list is not empty. Position 5 is MORE_SUBLOADING while subloading
     * and SEPARATOR otherwise.
     */
    override fun c(position: Int): Int {
        if (position == 0)
            return ItemViewType.FILTER.ordinal

        val groupedPosition = position - 1
        if (groupedPosition < groupedCount) {
            val taskEntity = (groupedListDiffer.f[groupedPosition] as WorkflowPresentedEntity).entity
            if (taskEntity.handle == 0)
                return ItemViewType.SECTION_TITLE.ordinal
            else
                return ItemViewType.TASK.ordinal
        }

        // 0 is the first trailing row, which shows the annotation only for an empty, non-loading
        // list. Any other value is the second trailing row, which shows the loading row.
        val afterGroupedPosition = groupedPosition - groupedCount
        if (afterGroupedPosition == 0) {
            if (view.emptyListAnnotation != null && groupedCount == 0 && !view.subloading)
                return ItemViewType.EMPTY_ANNOTATION.ordinal
        }
        else {
            if (view.subloading)
                return ItemViewType.MORE_SUBLOADING.ordinal
        }

        return ItemViewType.SEPARATOR.ordinal
    }

    /**
     * The viewType passed in is an ItemViewType ordinal as returned by c, so entries[viewType]
     * recovers the matching case.
     */
    override fun n(parent: ViewGroup, viewType: Int): m0_2 = when (ItemViewType.entries[viewType]) {
        ItemViewType.FILTER -> PlainCellHolder(FilterScrollView(parent.context))
        ItemViewType.SECTION_TITLE -> PlainCellHolder(AppTextView(parent.context, null).apply { styleTitleText(this) }.also { it.gravity = Gravity.TOP })
        ItemViewType.TASK -> PlainCellHolder(TaskRowView(parent.context))
        ItemViewType.EMPTY_ANNOTATION -> CaptionCell(parent.context).apply { (wrappedView as AppCompatTextView).gravity = Gravity.CENTER_HORIZONTAL }
        ItemViewType.MORE_SUBLOADING -> SeparatorView(parent.context, 1)
        ItemViewType.SEPARATOR -> SeparatorView(parent.context, 0)
    }

    /**
     * The branch is chosen by the wrapped view's class rather than by position; views of any other
     * class leave the holder unchanged.
     */
    override fun l(holder: m0_2, position: Int) {
        holder as PlainCellHolder
        when (holder.wrappedView) {
            is FilterScrollView -> {
                holder.wrappedView.filter = view.filter
                holder.wrappedView.filterChangedHandler = app.request.Callback { view.filterChangedHandler?.invoke(it as WorkflowFilter) }
            }
            is AppCompatTextView -> {

                if (position - 1 < groupedCount) {
                    holder.background2 = ItemRole.DEFAULT

                    val entity = groupedListDiffer.f[position - 1] as WorkflowPresentedEntity

                    // Handle 0 marks a section title; text-view rows with another handle get only
                    // the background.
                    if (entity.entity.handle == 0) {
                        // The caption is computed once and stored on the entity, so rebinding the
                        // same title reuses it. The four nearest periods use fixed captions.
                        if (entity.subtitle == null) {
                            entity.subtitle = when (entity.period.period) {
                                CalendarPeriod.TODAY -> "Сегодня"
                                CalendarPeriod.YESTERDAY -> "Вчера"
                                CalendarPeriod.THIS_MONTH -> "В этом месяце"
                                CalendarPeriod.LAST_MONTH -> "В прошлом месяце"
                                // Month names for the current year omit the year; older periods
                                // include it.
                                CalendarPeriod.THIS_YEAR -> entity.period.day.formatMonthName(hideYear = true)
                                CalendarPeriod.PREVIOUS_YEARS -> entity.period.day.formatMonthName(hideYear = false)
                            }
                        }
                        holder.wrappedView.text = entity.subtitle
                    }
                }
                else {
                    if (position - 1 - groupedCount == 0) {
                        if (view.emptyListAnnotation != null && groupedCount == 0 && !view.subloading) {
                            (holder as CaptionCell).text = view.emptyListAnnotation
                        }
                    }
                }
            }
            is TaskRowView -> {

                val entity = groupedListDiffer.f[position - 1] as WorkflowPresentedEntity
                val taskEntity = entity.entity

                holder.background2 = ItemRole.DEFAULT
                holder.setSeparator2(holder.wrappedView.preferredSeparatorInsets)

                // The status mapping goes by sticker ordinal: 0 and 6 show WAIT, 1, 2 and 5 show
                // FAILURE, 3 shows PROGRESS and 4 shows READY. The row is marked active only when
                // the sticker equals WAIT.
                holder.wrappedView.active = entity.getPresentation().sticker == StickerState.WAIT
                holder.wrappedView.status = when (entity.getPresentation().sticker.ordinal) {
                    0, 6 -> MainItemKind.WAIT
                    1, 2, 5 -> MainItemKind.FAILURE
                    3 -> MainItemKind.PROGRESS
                    4 -> MainItemKind.READY
                    else -> throw NoWhenBranchMatchedException()
                }
                holder.wrappedView.setTitle(entity.title)
                holder.wrappedView.setInfo(entity.getPresentation().title)
                holder.wrappedView.setContractor(taskEntity.contractorName)

                // A null result means the task type has no screen to open, so the row shows no
                // disclosure indicator and ignores taps.
                val payload = taskEntity.type.createEntity(taskEntity.handle, true)
                if (payload == null) {
                    holder.setIndicator2(AccessoryType.EMPTY)
                    holder.setOnTapListener(null)
                }
                else {
                    holder.setIndicator2(AccessoryType.DISCLOSURE)
                    // A tap opens the row's screen on the hosting navigation fragment, if any.
                    holder.setOnTapListener { findHostForView(view)?.pushFragment(ScreenFactory.createScreen(payload, false)) }
                }
            }
            else -> return
        }
    }
}
