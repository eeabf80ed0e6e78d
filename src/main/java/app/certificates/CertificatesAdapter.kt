/*
 * Lists the certificates held by a CertificatesView between two separator rows. Positions 0 and
 * size + 1 are separators, and positions 1 through size are certificate rows. Each row is filled
 * from the certificate at position - 1. Only certificates with non-null fields get a disclosure
 * accessory and a tap listener.
 */
package app.certificates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.ResourceReleaseTask
import app.document2.Role
import app.picker.GroupedCellHolder as RecipientViewHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.util4.spanPosition

class CertificatesAdapter2(private val view: CertificatesView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * There is one extra item at each end for the separators, so 3 certificates give a count of 5.
     */
    override fun getItemCount() = view.certificates.size + 2

    override fun getItemViewType(position: Int): Int {
        return if (position in 1..view.certificates.size) 1
        else 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (position == 0) return
        // The trailing separator at size + 1 falls through here, so like position 0 it binds
        // nothing.
        if (position - 1 >= view.certificates.size) return
        val certificate = view.certificates[position - 1]
        ((holder as RecipientViewHolder).wrappedView as CertificateRowView).apply {
            title = certificate.name ?: "Сертификат УЦ"
            role = Role.ISSUER
            info = certificate.info ?: "..."
            holder.cell.position = spanPosition(position - 1, view.certificates.size)
            holder.setSeparatorInsets(preferredSeparatorInsets)
            holder.setAccessory(if (certificate.fields != null) AccessoryType.DISCLOSURE else AccessoryType.EMPTY)
            // The listener follows the same fields check as the accessory: EMPTY rows get a null
            // listener.
            holder.setOnTapListener(if (certificate.fields != null) ResourceReleaseTask(certificate, 15, view) else null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so 1 builds a certificate row and 0 builds a
        // separator.
        return if (viewType > 0) RecipientViewHolder(CertificateRowView(parent.context))
        else SeparatorView(parent.context, 2)
    }
}
