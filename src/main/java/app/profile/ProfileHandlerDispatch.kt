/*
 * Maps an integer kind to one of the profile view's handlers and invokes it; a handler that is not
 * set makes the call a no-op.
 */
package app.profile

import idpoint.impl_window.common.common.PresentationContextHost
import app.picker.GroupedCellHolder
import app.util5.DataUtils
import request.Action

class ProfileHandlerDispatch(val host: ProfileView,
                       val kind: Int) : Action {

    /**
     * The cell holder is ignored, and this constructor always dispatches kind 2, the
     * report-sending handler.
     */
    constructor(
        host: ProfileView,
        groupedCellHolder: GroupedCellHolder
    ) : this(host, 2)

    override fun invoke() {
        with(host) {
            // Kinds 0 through 9 pick a fixed handler, and any other value, negatives included,
            // invokes the token inspection handler.
            when (kind) {

                0 -> profileCertificatesHandler?.invoke()

                1 -> aboutPresentingHandler?.invoke()

                2 -> {
                    // The presenter is only looked up here, it must be present
                    (context.applicationContext as PresentationContextHost).presentationContext()
                        .flowHolder.presenters.reportFlowPresenter
                    // The lookup above throws first if the application context is not a
                    // PresentationContextHost, so this handler runs only after it succeeds.
                    reportSendingHandler?.invoke()
                }

                3 -> exitHandler?.invoke()

                // Logout goes through DataUtils with the view itself rather than a nullable
                // handler, so this kind is never skipped.
                4 -> DataUtils.logout(this)

                5 -> trustedCertificatesHandler?.invoke()

                6 -> qualifiedCertificateIssuingHandler?.invoke()

                7 -> organizationCertificateIssuingHandler?.invoke()

                8 -> fnsCertificateIssuingHandler?.invoke()

                9 -> serviceCertificateIssuingHandler?.invoke()

                else -> tokenInspectionHandler?.invoke()
            }
        }
    }
}
