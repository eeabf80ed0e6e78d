/*
 * Supplies rows for a point list: one row per AuthenticationPoint held in the differ, plus a
 * trailing footer row. Lists come in through the owner's points setter and are diffed on a shared
 * two-thread executor. The resulting updates return to this adapter through
 * AdapterListUpdateCallback. Row count, view type and binding all key off pointCount, so the
 * footer sits exactly at index pointCount.
 */
package app.points

import android.view.ViewGroup
import app.caption.ActionTask
import app.mapper.TaggedHolder
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole
import androidx.recyclerview.widget.AdapterListUpdateCallback
import android.app.AuthenticationPoint
import app.recycler.M_2
import app.recycler.b_2
import app.recycler.d_2
import app.recycler.m0_2
import java.util.concurrent.Executors

class PointListAdapter(
    val owner: PointListView,
) : M_2() {
    /**
     * The owner raises this by one each time it submits a new list, and its maybeLoadMore does
     * nothing while the value is above zero.
     */
    var loadCount = 0
    val differ = kotlin.run {
        val diffCallback = ItemDiffCallback()
        val ownerCallback = AdapterListUpdateCallback(this)
        // Shared background executor for list diffing, created once.
        synchronized(b_2.a) {
            // The null check runs under the lock on b_2.a, so adapters built at the same time
            // still share one pool.
            if (b_2.b == null) {
                b_2.b = Executors.newFixedThreadPool(2)
            }
        }
        val executor = b_2.b
        val asyncDifferConfig = TaggedHolder(
            executor,
            6,
            diffCallback
        )
        d_2(
            ownerCallback,
            asyncDifferConfig
        )
    }
    val pointCount: Int
        get() = differ.f.size

    /**
     * Shows the point's name as the title and its address as the info, and attaches a tap task
     * that carries the owner and the point.
     */
    override fun l(viewHolder: m0_2, index: Int) {
        val pointCount = pointCount
        // The last position holds the footer row, which has nothing to bind.
        if (index == pointCount) return
        // These casts expect a type 2 row, which c returns for every index below pointCount.
        val point = differ.f[index] as AuthenticationPoint
        val holder = viewHolder as PlainCellHolder
        val wrappedView = holder.wrappedView as TitleInfoView
        val owner = owner
        wrappedView.title = point.name
        wrappedView.info = point.address
        holder.setOnTapListener(ActionTask(owner, 23, point))
    }

    /**
     * The view types follow c: type 2 builds a disclosure cell around a TitleInfoView and takes
     * its separator insets from that view, and any other type builds a SeparatorView given 1 or 0.
     */
    override fun n(parent: ViewGroup, viewType: Int): m0_2 {
        return when (viewType) {
            2 -> {
                val context = parent.context
                val titleInfoView = TitleInfoView(context)
                PlainCellHolder(titleInfoView).apply {
                    setIndicator2(AccessoryType.DISCLOSURE)
                    setBackground2(ItemRole.DEFAULT)
                    setSeparator2((wrappedView as TitleInfoView).getPreferredSeparatorInsets())
                }
            }

            1 -> {
                val context = parent.context
                SeparatorView(context, 1)
            }

            else -> {
                val context = parent.context
                SeparatorView(context, 0)
            }
        }
    }

    /**
     * One extra row for the footer: with 5 points there are 6 rows, and the footer is at index 5.
     */
    override fun a(): Int {
        return pointCount + 1
    }

    // Footer is type 1 while more points are loading, else 0; points are type 2.
    override fun c(index: Int): Int =
        if (index == pointCount) {
            (1.takeIf { owner.pointsSubloading } ?: 0)
        } else {
            2
        }
}
