/*
 * A RecyclerView that owns a CertificateListAdapter, which its setters cast and update. Setting
 * certificates submits the list to the adapter's differ and refreshes the empty header, while the
 * flag setters notify only the fixed row they affect. loadMoreIfNeeded runs on attach and after
 * every layout, and it calls needsSubloadCertificatesHandler once the last visible row comes near
 * the end of the list.
 */
package app.certificatelist

import app.callback2.ApplicationItem
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.points.TaskRunnable
import app.util5.applyColorScheme
import app.view.InsetsRecyclerView
import request.Action

internal class CertificateListView(context: Context): InsetsRecyclerView(context) {

    var needsSubloadCertificatesHandler: Action? = null
    var certificatesReissueHandler: Action? = null

    /**
     * Notifies only the loader row at listSize + 3, and only when the value actually changes.
     */
    var subloading: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                val adapter = adapter as CertificateListAdapter
                adapter.notifyItemChanged(adapter.listSize + 3)
            }
        }

    var certificates: List<ApplicationItem> = mutableListOf()
        set(value) {
            // The field is stored first because the submitted list is read back through
            // listView.certificates.
            field = value
            val adapter = adapter as CertificateListAdapter
            if (adapter.isEmpty != value.isEmpty()) {
                adapter.isEmpty = value.isEmpty()
                adapter.notifyItemChanged(0)
            }
            // This blocks loadMoreIfNeeded until the submitted list has been handled.
            adapter.pendingUpdates++
            val listView = adapter.listView
            // The layout manager's saved state is captured before the diff is applied and handed
            // to the TaskRunnable.
            adapter.differ.submitList(listView.certificates, TaskRunnable(listView, listView.layoutManager?.onSaveInstanceState(), adapter, 3))
        }

    var certificatesReissuingAvailable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                val adapter = adapter as CertificateListAdapter
                // The reissue row sits at listSize + 2.
                adapter.notifyItemChanged(adapter.listSize + 2)
            }
        }

    var certificatesReissuingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // The row is notified only if it is actually shown, since an unavailable row binds
                // nothing.
                if (certificatesReissuingAvailable) {
                    val adapter = adapter as CertificateListAdapter
                    adapter.notifyItemChanged(adapter.listSize + 2)
                }
            }
        }

    /**
     * RELOADING drives the enclosing pull-to-refresh spinner and SUBLOADING the list's own loading
     * row; any other state clears both.
     */
    fun updateState(state: app.data.ListStateDescription) {
        (parent as? androidx.swiperefreshlayout.widget.SwipeRefreshLayout)?.apply {
            applyColorScheme(state.deprecated)
            isRefreshing = state.state == app.data.ListState.RELOADING
        }
        // The subloading setter notifies the loader row only when this value differs from the
        // current one.
        subloading = state.state == app.data.ListState.SUBLOADING
    }

    override fun onAttached() {
        loadMoreIfNeeded()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        loadMoreIfNeeded()
    }

    /**
     * Запрашивает подгрузку сертификатов, когда список прокручен близко к концу.
     */
    fun loadMoreIfNeeded() {
        val adapter = adapter as CertificateListAdapter

        if (adapter.pendingUpdates > 0)
            return

        // Returns -1 when nothing is laid out, so no load is requested; with 30 items, a last
        // visible position of 20 (≥ 30 − 10) triggers the handler.
        val position = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (position >= 0 && position >= adapter.listSize - 10)
            needsSubloadCertificatesHandler?.invoke()
    }
}
