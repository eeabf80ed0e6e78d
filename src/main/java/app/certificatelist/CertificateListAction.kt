package app.certificatelist

import request.Action

/**
 * Tap action of a fixed row of the certificate list. [kind] is the row's view type: 4, the renew
 * row (the one row built with it), hands the tap to the view's certificatesReissueHandler.
 */
internal class CertificateListAction(val kind: Int, val listView: CertificateListView) : Action {
    override fun invoke(): Any {
        when (kind) {
            4 -> listView.certificatesReissueHandler?.invoke()
        }
        return Unit
    }
}
