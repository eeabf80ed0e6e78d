/*
 * Builds the developer menu list, with a separator row at each end and one tappable text cell for
 * each MessageDialog entry between them. getItemViewType picks the row kind from the position
 * alone, and onCreateViewHolder builds a matching SeparatorView or GroupedCellHolder.
 * onBindViewHolder then sets each cell's text, accessory, indicator and HandlerDispatcher listener
 * from the entry's ordinal. The report row reads DevelopView.reportSendingActive, so that row has
 * to be rebound whenever the flag changes.
 */
package develop

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import widget.AppTextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.GroupedCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.MatchPosition
import app.util5.getTextViewInsets
import app.util5.styleSubtitleText

/**
 * Режим разработчика
 */
class DevelopAdapter(val developView: DevelopView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Two rows are added for the separators. With seven entries the count is 9: separators sit at
     * positions 0 and 8, and cells at 1 through 7.
     */
    override fun getItemCount() = MessageDialog.entries.size + 2

    /**
     * Type 0 is a separator and type 1 is a text cell, and onCreateViewHolder must handle these
     * same two values.
     */
    override fun getItemViewType(position: Int) = if (position == 0 || position == MessageDialog.entries.size + 1) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Separator rows have nothing to bind, and returning here also keeps the GroupedCellHolder
        // cast below from being applied to a SeparatorView.
        if (position == 0 || position == MessageDialog.entries.size + 1) return
        (holder as GroupedCellHolder).apply {
            // One is subtracted for the leading separator, so position 1 binds entries[0].
            val item = MessageDialog.entries[position - 1]
            val disclosure = AccessoryType.DISCLOSURE
            val empty = AccessoryType.EMPTY
            // Branches follow the entry's ordinal, and any ordinal above 6 throws, so each new
            // entry needs its own branch here.
            when (item.ordinal) {
                0 -> {
                    // LEADING marks the first cell of the run, ordinal 6 is marked TRAILING, and
                    // the cells between use ANY.
                    cell.position = MatchPosition.LEADING
                    // This cast relies on onCreateViewHolder always wrapping an AppTextView for
                    // view type 1.
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(disclosure)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 0)
                    view.text = "Адреса серверов"
                }
                1 -> {
                    cell.position = MatchPosition.ANY
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(disclosure)
                    setIndicatorActive(developView.reportSendingActive)
                    // While reportSendingActive is true, the indicator is on and the listener is
                    // null, so taps on this row do nothing until the flag turns false and
                    // DevelopView rebinds position 2.
                    onTapListener = if (developView.reportSendingActive) null else HandlerDispatcher(developView, 1)
                    view.text = "Отправить отчет в службу поддержки"
                }
                2 -> {
                    cell.position = MatchPosition.ANY
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(disclosure)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 2)
                    view.text = "Демо"
                }
                3 -> {
                    cell.position = MatchPosition.ANY
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    // From ordinal 3 on, rows use the empty accessory instead of the disclosure
                    // one.
                    setAccessory(empty)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 3)
                    view.text = "Выйти из ЭДО"
                }
                4 -> {
                    cell.position = MatchPosition.ANY
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(empty)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 4)
                    view.text = "Очистить кэши"
                }
                5 -> {
                    cell.position = MatchPosition.ANY
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(empty)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 5)
                    view.text = "Скинуть онбординг"
                }
                6 -> {
                    cell.position = MatchPosition.TRAILING
                    val view = wrappedView as AppCompatTextView
                    setSeparatorInsets(view.getTextViewInsets())
                    setAccessory(empty)
                    setIndicatorActive(false)
                    onTapListener = HandlerDispatcher(developView, 6)
                    view.text = "Инфо"
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when {
            viewType == 0 -> return SeparatorView(group.context, 2)
            // Text cells get the subtitle style once, at creation, and binding afterwards changes
            // only their text and state.
            viewType == 1 -> return GroupedCellHolder(AppTextView(group.context, null).apply {
                styleSubtitleText(this)
            })
            else -> throw IllegalStateException("Неизвестный тип элемента в RecyclerView")
        }
    }

}
