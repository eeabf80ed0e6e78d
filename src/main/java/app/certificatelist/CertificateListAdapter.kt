/*
 * Shows a certificate list in a RecyclerView. Position 0 is a header row, then one row per item in
 * the differ's current list, then three fixed rows: a separator, a reissue button and a loading
 * row. Items whose entity handle is 0 are drawn as group titles, and all others as certificate
 * rows. CertificateListView owns the adapter: it submits new lists, flips isEmpty, raises
 * pendingUpdates and notifies the fixed rows when their flags change. Each position is read the
 * same way in getItemViewType and onBindViewHolder, so the two methods must change together.
 */
package app.certificatelist

import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.EntityComparator
import app.callback2.ApplicationItem
import app.certificates.CertificateRowView
import app.geometry2.DPSize
import app.installer.MultiTypeHolder
import app.mapper.TaggedHolder
import app.picker.CaptionCell
import app.picker.GroupedCellHolder
import app.picker.SeparatorView
import app.picker.TitleCell
import app.picker.TitleRow
import app.recycler.ExecutorHolder
import app.recycler.d_2 as ListDiffer
import app.recycler.ConsumerRole as RecyclerAdapter
import app.recycler.ViewHolder
import app.selection.AccessoryType
import app.selection.ButtonSizeProvider
import app.selection.MatchPosition
import app.selection.StatusTextFormatter
import app.util5.createEntity
import app.util5.dpToPx
import ui.numeric.ContinuationRunner as DrawActionImpl
import java.util.concurrent.Executors

/**
 * Типы элементов: 0 – пустой элемент, 1 – надпись об отсутствии сертификатов, 2 – сертификат,
 * 3 – заголовок группы, 4 – кнопка продления, 5 – подгрузка, 6 – элемент после списка.
 */
internal class CertificateListAdapter(val listView: CertificateListView): RecyclerAdapter() {
    /**
     * Starts true, so the empty caption shows until CertificateListView sets a non-empty list;
     * only position 0 depends on it.
     */
    var isEmpty = true
    /**
     * Positions 1..n read differ.currentList, so the size seen by getItemCount always matches the
     * list that was last applied.
     */
    val differ = ListDiffer(MultiTypeHolder(13, this), TaggedHolder(run {
        // The fixed pool of two threads is created once, under ExecutorHolder.lock, and every
        // adapter instance shares it; later adapters reuse the stored executor.
        synchronized(ExecutorHolder.lock) {
            if (ExecutorHolder.executor == null)
                ExecutorHolder.executor = Executors.newFixedThreadPool(2)
        }
        ExecutorHolder.executor
    }, 6, EntityComparator.CERTIFICATE_COMPARATOR))
    /**
     * CertificateListView increments this on each list it submits, and loadMoreIfNeeded does
     * nothing while it is above zero.
     */
    var pendingUpdates = 0

    val listSize: Int
        get() {
            return differ.currentList.size
        }

    override fun getItemCount(): Int {
        // Four rows are added beyond the items (header, separator, reissue, loader), so a list of
        // 3 gives 7 positions: 0, items 1–3, then 4, 5 and 6.
        return listSize + 4
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            // Type 0 is a blank separator, so a header slot that has nothing to show still takes a
            // position.
            return if (isEmpty) 1 else 0
        val certificateCount = listSize
        val endPosition = certificateCount + 1
        if (position < endPosition) {
            val matchInfo = differ.currentList[position - 1] as ApplicationItem

            // A handle of 0 marks a group title rather than a real certificate.
            if (matchInfo.entity.handle == 0)
                return 3

            return 2
        } else if (position == endPosition)
            return 6
        else if (position == certificateCount + 2) {
            val listView = listView
            // When reissuing is unavailable, the slot stays in place as a blank type 0 row, so the
            // positions after it do not shift.
            return if (listView.certificatesReissuingAvailable) 4 else 0
        }
        else if (position != certificateCount + 3)
            throw IllegalStateException("Неверный номер элемента в RecyclerView")
        return if (listView.subloading) 5 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            1 -> {
                val captionCell = CaptionCell(parent.context)
                val captionTextView = captionCell.wrappedView as AppCompatTextView

                captionTextView.gravity = Gravity.CENTER_HORIZONTAL
                // Padding depends on the host's button size; ordinal 0 gives 16×14 dp and ordinal
                // 1 gives 22×20 dp.
                val padding = when ((listView.context as ButtonSizeProvider).buttonSize.ordinal) {
                    0 -> DPSize(16.0f, 14.0f)
                    1 -> DPSize(22.0f, 20.0f)
                    else -> throw NoWhenBranchMatchedException()
                }
                // The width goes on both sides, the top gets double the height and the bottom half
                // of it; ordinal 0 gives 16 dp sides, 28 dp top and 7 dp bottom.
                captionCell.itemView.setPadding(dpToPx(captionCell.itemView.context, padding.width),
                        dpToPx(captionCell.itemView.context, padding.height * 2),
                        dpToPx(captionCell.itemView.context, padding.width),
                        dpToPx(captionCell.itemView.context, padding.height / 2))
                return captionCell
            }
            2 -> {
                return GroupedCellHolder(CertificateRowView(parent.context))
            }
            3 -> {
                return TitleCell(parent.context)
            }
            4 -> {
                val titleRow = TitleRow(parent.context)
                titleRow.setTitleCentered(true)
                val holder = GroupedCellHolder(titleRow)
                val padding = when ((titleRow.context as ButtonSizeProvider).buttonSize.ordinal) {
                    0 -> DPSize(16.0f, 14.0f)
                    1 -> DPSize(22.0f, 20.0f)
                    else -> throw NoWhenBranchMatchedException()
                }
                val verticalPadding = 2 * padding.height
                // Here the top gets the height and the bottom double it; ordinal 1 gives 22 dp
                // sides, 20 dp top and 40 dp bottom.
                holder.itemView.setPadding(dpToPx(holder.itemView.context, padding.width),
                        dpToPx(holder.itemView.context, padding.height), dpToPx(holder.itemView.context, padding.width),
                        dpToPx(holder.itemView.context, verticalPadding))
                return holder
            }
            5 -> {
                return SeparatorView(parent.context, 1)
            }
            6 -> {
                return SeparatorView(parent.context, 2)
            }
            else -> {
                return SeparatorView(parent.context, 0)
            }
        }
    }




    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            if (isEmpty)
                (holder as CaptionCell).setText("У вас еще нет выпущенных сертификатов")
            return
        }

        val certificateCount = listSize
        val endPosition = certificateCount + 1
        val listView = listView
        if (position < endPosition) {
            val itemPosition = position - 1
            val matchInfo = differ.currentList[itemPosition] as ApplicationItem
            val certificate = matchInfo.entity

            if (certificate.handle != 0) {
                (holder as GroupedCellHolder).run {
                    val rowView = wrappedView as CertificateRowView
                    rowView.setTitle(certificate.certificateName ?: "Сертификат")

                    // The status text is computed once and cached on the item in kind, so later
                    // binds of the same item reuse it.
                    if (matchInfo.kind == null) {
                        val state = StatusTextFormatter.describeRoleState(certificate.role, certificate.certificateState, certificate.certificateValidityPeriod)
                        matchInfo.kind = state
                    }
                    val state = matchInfo.kind!!
                    rowView.setRole(state.role)
                    rowView.setInfo(state.title)

                    // Neighbouring certificate rows decide whether this cell is drawn as the
                    // start, middle, end or sole member of its group.
                    val separatorHidden = computePosition(itemPosition, differ.currentList as List<ApplicationItem>)
                    cell.position = separatorHidden
                    setSeparatorInsets(rowView.preferredSeparatorInsets)
                    // When createEntity returns null, the row shows no disclosure accessory and
                    // its tap listener is cleared, so a recycled holder does not keep an old
                    // action.
                    val entity = createEntity(certificate.type, certificate.handle, true)
                    setAccessory(if (entity == null) AccessoryType.EMPTY else AccessoryType.DISCLOSURE)
                    if (entity != null)
                        setOnTapListener(DrawActionImpl(entity, 14, listView))
                    else
                        setOnTapListener(null)
                }
            } else {
                (holder as TitleCell).run {
                    if (matchInfo.label == null) {
                        // The title is cached in label; index below 2 gives the singular form, and
                        // index 3 with ordinal 0 gives "Сертификаты УКЭП (3)".
                        matchInfo.label = when (matchInfo.status.ordinal) {
                            0 -> if (matchInfo.index < 2) "Сертификат УКЭП" else "Сертификаты УКЭП (${matchInfo.index})"
                            1 -> if (matchInfo.index < 2) "Сертификат УНЭП" else "Сертификаты УНЭП (${matchInfo.index})"
                            2 -> "Недействующие"
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    (wrappedView as AppCompatTextView).text = matchInfo.label!!
                }
            }
        } else if (position == endPosition) {
            // элемент не требует привязки данных
        } else if (position == certificateCount + 2) {
            // If reissuing is unavailable, the row was created as a blank type 0 holder and
            // nothing is bound.
            val reissuePossible = listView.certificatesReissuingAvailable
            if (reissuePossible) {
                val holderTop = holder as GroupedCellHolder
                holderTop.cell.position = MatchPosition.SINGLE
                val wrappedView = holderTop.wrappedView
                wrappedView as TitleRow
                wrappedView.setTitle("Продлить сертификаты")
                wrappedView.setActive(listView.certificatesReissuingActive)
                if (!listView.certificatesReissuingActive)
                    // A tap action is attached only while certificatesReissuingActive is false;
                    // otherwise the listener is cleared.
                    holderTop.setOnTapListener(CertificateListAction(4, listView))
                else
                    holderTop.setOnTapListener(null)
            }
        } else if (position == certificateCount + 3) {
            // заглушка
        } else
            throw IllegalStateException("Неверный номер элемента в RecyclerView")
    }

    companion object {
        /**
         * Положение сертификата в группе по наличию соседних сертификатов.
         */
        @JvmStatic
        fun computePosition(elementPosition: Int, elements: List<ApplicationItem>): MatchPosition {
            // Group titles (handle 0) and the list ends break a group; for [title, A, B, title,
            // C], A is LEADING, B is TRAILING and C is SINGLE.
            val hasPrevious = elementPosition > 0 && elements[elementPosition - 1].entity.handle != 0
            val hasNext = elementPosition < elements.size - 1 && elements[elementPosition + 1].entity.handle != 0

            return if (hasPrevious && hasNext)
                MatchPosition.ANY
            else if (hasPrevious)
                MatchPosition.TRAILING
            else if (hasNext)
                MatchPosition.LEADING
            else
                MatchPosition.SINGLE
        }
    }
}
