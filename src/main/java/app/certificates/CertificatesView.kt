/*
 * Holds the certificate list and redraws it whenever the list is replaced. The adapter must
 * already be a CertificatesAdapter2 before the list is set.
 */
package app.certificates

import android.content.Context
import app.view.InsetsRecyclerView

class CertificatesView(context: Context) : InsetsRecyclerView(context) {
    var certificates = listOf<CertificateInfo>()
        set(value) {
            field = value
            (adapter as CertificatesAdapter2).notifyDataSetChanged()
        }
}
