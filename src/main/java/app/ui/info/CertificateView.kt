/*
 * Shows a certificate's details as a vertical list backed by CertificateAdapter, which reads its
 * data straight from this view. Each data setter stores the value first and then notifies the
 * adapter about the affected row, so the adapter sees the new value. Setting fields also rebuilds
 * the section offsets and refreshes every row, because the row count changes. Clicks on the revoke
 * button go to revokeCertificateHandler.
 */
package app.ui.info

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.CacheRequest
import app.document2.CertificateSection
import app.document2.RoleWithTitle
import app.document2.StickerWithTitle
import app.form.ButtonState
import app.selection.ItemRole
import app.theme.getBackgroundColor
import app.view.InsetsRecyclerView

open class CertificateView(context: Context) : InsetsRecyclerView(context) {
    var message: StickerWithTitle? = null
        set(value) {
            field = value

            (adapter as CertificateAdapter).notifyItemChanged(0)
        }

    var status: RoleWithTitle? = null
        set(value) {
            field = value

            (adapter as CertificateAdapter).notifyItemChanged(1)
        }

    /**
     * Example: sections with 2 and 1 fields give fieldOffsets [0, 4] and fieldRows 7. Null gives
     * null offsets and 0 rows.
     */
    var fields: List<CertificateSection>? = null
        set(value) {
            // This must be assigned before the adapter update below, which reads view.fields.
            field = value

            (adapter as CertificateAdapter).apply {
                var rows = 0

                // Each section takes its title row, its fields and a spacer row
                fieldOffsets = view.fields?.let { sections ->
                    sections.mapTo(ArrayList(sections.size)) {
                        (rows).also { _ ->
                            rows += it.fields.size + 2
                        }
                    }
                }

                fieldRows = rows
            }.notifyDataSetChanged()
        }

    /**
     * The archive row comes after the section rows, so the notified position depends on the
     * current fieldRows.
     */
    var documentsArchive: CacheRequest? = null
        set(value) {
            field = value

            (adapter as CertificateAdapter).run { notifyItemChanged(fieldRows + 2) }
        }

    var revokeCertificateHandler: (() -> Any?)? = null

    val revokeButton = ButtonState().apply {
        this.label.setValue("Отозвать сертификат")
        this.visible.setValue(true)
    }

    var loading: Boolean = false
        set(value) {
            field = value

            (adapter as CertificateAdapter).run { notifyItemChanged(fieldRows + 4) }
        }

    init {
        setBackgroundColor(context.getBackgroundColor(ItemRole.DEFAULT))

        layoutManager = LinearLayoutManager(
            context, VERTICAL, false
        )
        // The setters cast adapter to CertificateAdapter, so it must remain this adapter.
        adapter = CertificateAdapter(this)

        // The click does nothing while no handler is set.
        revokeButton.clickListener = app.request.Action { revokeCertificateHandler?.invoke() }
    }

    fun setCertificateRevokeAvailable(available: Boolean) {
        revokeButton.visible.setValue(!available)
    }

    fun setCertificateRevoking(revoking: Boolean) {
        revokeButton.loading.setValue(revoking)
    }
}
