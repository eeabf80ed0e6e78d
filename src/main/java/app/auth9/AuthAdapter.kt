/*
 * Lays out authentication ways in a recycler list: a title and info header at position 0, one row
 * per entry in items, and a trailing spacer. getItemCount and getItemViewType derive positions and
 * view types (2 header, 1 way row, 0 spacer) from items on each call. onCreateViewHolder builds
 * the matching view wrapped in a PlainCellHolder, and onBindViewHolder fills it. A row whose way
 * is null is shown disabled, and its cell gets no tap listener.
 */
package app.auth9

import android.view.View
import android.view.ViewGroup
import app.auth9.AuthenticationView
import app.auth9.AuthenticationWayDescription
import app.auth9.TitleInfoView
import app.auth9.WayView
import app.callback.NoWhenBranchException
import idpoint.impl_window.common.common.PresentationContextHost
import app.download2.SwitchTask
import app.geometry2.DPSize
import guides.GuideClickListener
import app.picker.PlainCellHolder
import app.recycler.ConsumerRole
import app.recycler.ViewHolder
import app.selection.ItemRole
import app.selection.PreviewStore
import app.util5.dpSizeToSize
import idpoint.application.MainApplication

class AuthAdapter(val host: AuthenticationView) : ConsumerRole() {
    /**
     * Positions 1 through items.size show items[position - 1].
     */
    var items: List<AuthenticationWayDescription> = emptyList()

    override fun getItemCount(): Int {
        // The two extra rows are the header and the spacer, so an empty list still gives two rows.
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> 2
            // This is checked after 0, so with no items position 1 is the spacer.
            items.size + 1 -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hostView = host
        val cell = holder as PlainCellHolder
        val view = cell.wrappedView
        if(position == 0) {
            val info = view as TitleInfoView
            info.setTitle("Подтверждение личности")
            val app = (hostView.getContext().getApplicationContext() as PresentationContextHost) as MainApplication
            val dataLayerSettings = app.component().dataLayer().settings.features
            // The text depends on whether more than one way is offered; with zero or one item the
            // shorter text is used.
            info.setInfo(
                if(items.size > 1) "Для получения сертификата УКЭП ФЛ подтвердите личность одним из способов. Если удалить приложение или данные, сертификат станет недоступным. Вам придётся получать новый сертификат и повторно подтверждать личность"
                else "Если после получения сертификата УКЭП ФЛ удалить приложение или данные, он станет недоступным. Вам придётся получать новый сертификат и повторно подтверждать личность"
            )
            return
        } else if(position == items.size + 1) {
            // The spacer needs no binding because its height is set when it is created.
            return
        }
        // Subtracting one skips the header, so position 3 shows items[2].
        val item = items[position - 1]
        val variant = view as WayView
        variant.setWay(item.image)
        variant.setTitle(item.title)
        variant.setInfo(item.details)
        variant.setLabel(item.label)
        val way = item.way
        // The click listener below is set even when way is null; the row is then disabled and not
        // clickable.
        variant.setEnabled(way != null)
        variant.setClickable(way != null)
        variant.setOnClickListener(GuideClickListener(way, 2, hostView))
        // The tap listener is set or cleared on every bind because holders are reused, so a
        // recycled cell cannot keep the listener of an earlier row.
        if (way != null) {
            cell.setOnTapListener(
                SwitchTask(
                    hostView,
                    9,
                    way
                )
            )
        } else {
            cell.setOnTapListener(null)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View = if(viewType == 2) {
            TitleInfoView(parent.getContext())
        } else if(viewType == 1) {
            val view = WayView(parent.getContext())
            // Padding from the host is applied only to way rows.
            AuthenticationView.applyPadding(host, view)
            view
        } else {
            val spacer = View(parent.getContext())
            val themeContext = spacer.getContext()
            val buttonSize = (themeContext as PreviewStore).getButtonSize()
            // Ordinal 0 gives 16 by 14 dp and ordinal 1 gives 22 by 20 dp; any other ordinal
            // throws. Only the converted height is used as the spacer's minimum height.
            val dimens = when(buttonSize.ordinal) {
                0 -> DPSize(16.0f, 14.0f)
                1 -> DPSize(22.0f, 20.0f)
                else -> throw NoWhenBranchException()
            }
            val size = dpSizeToSize(themeContext, dimens)
            spacer.setMinimumHeight(size.height)
            spacer
        }
        val card = PlainCellHolder(view)
        // All three view types get the same default background role.
        card.setBackground2(ItemRole.DEFAULT)
        return card
    }
}
