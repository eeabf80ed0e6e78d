package app.profile

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.callback.DispatchingCallback
import app.util4.getChildFragmentManagerOf
import app.view.InsetsRecyclerView
import android.app.Guide

/**
 * Row positions are fixed by the setters below: 1–2 trusted certificates, 4–6 qualified, 7–9
 * organization, 10–12 FNS, 13–15 service, 16 token inspection. The report row position depends on
 * the guide count.
 */
class ProfileView(context: Context) : InsetsRecyclerView(context) {

    /**
     * Guides presented in the profile.
     */
    var guides: List<Guide> = emptyList()
        set(value) {
            // A full rebind is needed because the list may change length, and the report row
            // position is derived from it.
            field = value
            (adapter as GuideAdapter).notifyDataSetChanged()
        }

    /**
     * Guide presenting handler.
     */
    var guidePresentingHandler: ((Guide) -> Unit)? = null

    /**
     * Profile certificates handler.
     */
    var profileCertificatesHandler: (() -> Unit)? = null

    /**
     * Tells, whether trusted certificates are available.
     */
    var trustedCertificatesAvailable: Boolean = false
        set(value) {
            // The equality guard skips redundant rebinds. Only rows 1 and 2 depend on this flag.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemRangeChanged(1, 2)
        }

    /**
     * Trusted certificates handler.
     */
    var trustedCertificatesHandler: (() -> Unit)? = null

    /**
     * FNS certificate issuing availability.
     */
    var fnsCertificateIssuingAvailable: Boolean = false
        set(value) {
            // Rows 10–12 belong to FNS issuing.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemRangeChanged(10, 3)
        }

    /**
     * FNS certificate issuing operation active status flag.
     */
    var fnsCertificateIssuingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // While issuing is unavailable, the active flag is stored without a rebind. Row 10
                // picks it up when availability changes, because that setter refreshes rows 10–12.
                if (fnsCertificateIssuingAvailable) {
                    (adapter as GuideAdapter).notifyItemChanged(10)
                }
            }
        }

    /**
     * FNS certificate issuing handler.
     */
    var fnsCertificateIssuingHandler: (() -> Unit)? = null

    /**
     * Enterprise self-signed certificate issuing availability.
     */
    var organizationCertificateIssuingAvailable: Boolean = false
        set(value) {
            // Rows 7–9 belong to organization issuing.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemRangeChanged(7, 3)
        }

    /**
     * Enterprise self-signed certificate issuing handler.
     */
    var organizationCertificateIssuingHandler: (() -> Unit)? = null

    /**
     * Enterprise self-signed certificate issuing operation active status flag.
     */
    var organizationCertificateIssuingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // The flag is stored silently while unavailable. The availability setter refreshes
                // row 7 later.
                if (organizationCertificateIssuingAvailable) {
                    (adapter as GuideAdapter).notifyItemChanged(7)
                }
            }
        }

    /**
     * Qualified certificate issuing availability.
     */
    var qualifiedCertificateIssuingAvailable: Boolean = false
        set(value) {
            // Rows 4–6 belong to qualified issuing.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemRangeChanged(4, 3)
        }

    /**
     * Qualified certificate issuing handler.
     */
    var qualifiedCertificateIssuingHandler: (() -> Unit)? = null

    /**
     * Qualified certificate issuing operation active status flag.
     */
    var qualifiedCertificateIssuingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (qualifiedCertificateIssuingAvailable) {
                    (adapter as GuideAdapter).notifyItemChanged(4)
                }
            }
        }

    /**
     * Service certificate issuing availability.
     */
    var serviceCertificateIssuingAvailable: Boolean = false
        set(value) {
            // Rows 13–15 belong to service issuing.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemRangeChanged(13, 3)
        }

    /**
     * Service certificate issuing handler.
     */
    var serviceCertificateIssuingHandler: (() -> Unit)? = null

    /**
     * Service certificate issuing operation active status flag.
     */
    var serviceCertificateIssuingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (serviceCertificateIssuingAvailable) {
                    (adapter as GuideAdapter).notifyItemChanged(13)
                }
            }
        }

    /**
     * Token inspection operation handler.
     */
    var tokenInspectionHandler: (() -> Unit)? = null

    /**
     * Token inspection operation active status flag.
     */
    var tokenInspectionActive: Boolean = false
        set(value) {
            // Token inspection always refreshes row 16, with no availability check.
            if (field == value) return
            field = value
            (adapter as GuideAdapter).notifyItemChanged(16)
        }

    /**
     * About screen presenting handler.
     */
    var aboutPresentingHandler: (() -> Unit)? = null

    /**
     * Report sending operation handler.
     */
    var reportSendingHandler: (() -> Unit)? = null

    /**
     * Report sending operation active status flag.
     */
    var reportSendingActive: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            (adapter as GuideAdapter).let {
                // The position is guides + 1 + candidate states + 1. For example, with 3 guides
                // and 2 states it is 3 + 1 + 2 + 1 = 7.
                it.notifyItemChanged(it.screen.guides.size + 1 + CandidateState.entries.size + 1)
            }
        }

    /**
     * Exit from application result handler.
     */
    var exitHandler: (() -> Unit)? = null

    /**
     * Exit from user account result handler.
     */
    var logoutHandler: (() -> Unit)? = null

    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)

        // There may be no child fragment manager; then no logout result is received.
        val resultFm = getChildFragmentManagerOf(this)
        // The listener is scoped to the given owner, so results stop arriving once that owner is
        // destroyed.
        resultFm?.setFragmentResultListener("LOGOUT_REQUEST", owner,
            DispatchingCallback(10, this))
    }

    override fun detachLifecycle() {
        super.detachLifecycle()
        // The listener goes with its owner (the fragment manager removes it when the owner is
        // destroyed, unless the logout screen on the same host has registered the key since), so
        // the key is not cleared here: that would drop the logout screen's listener.
    }

    companion object {
        const val DEFAULT_STATE = 0x0000
    }
}
