/*
 * Handles scroll changes for one of three views, chosen by kind: 0 rechecks a PointListView for
 * more points, 1 applies a CertificateRequestAdapter's pending focus, and any other value
 * refocuses the row a ContractorFieldAdapter recorded.
 */
package app.points

import android.view.View
import android.view.ViewGroup
import app.certificate.request.CertificateRequestAdapter
import app.certificate.request.CertificateRequestView
import app.roaming.ContractorFieldAdapter
import app.roaming.FieldView

class ScrollCallback(
    val view: ViewGroup,
    val kind: Int,
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        scrolledView: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // The view passed in must match kind, or the cast throws ClassCastException.
        when (kind) {
            0 -> (view as PointListView).maybeLoadMore()
            1 -> {
                val view = view as CertificateRequestView
                val adapter = view.adapter as CertificateRequestAdapter
                adapter.applyPendingFocus()
            }
            else -> {
                val view = view as FieldView
                val adapter = view.adapter as ContractorFieldAdapter
                val fieldIndex = adapter.lastFieldType
                // lastFieldType is used as an adapter position and is cleared first, so each
                // stored value leads to one focus request. Nothing is focused if that row has no
                // view.
                if (fieldIndex != null) {
                    adapter.lastFieldType = null
                    (adapter.view.layoutManager)?.findViewByPosition(fieldIndex)?.requestFocus()
                }
            }
        }
    }
}
