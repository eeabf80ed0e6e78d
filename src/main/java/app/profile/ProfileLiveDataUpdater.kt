package app.profile

import androidx.lifecycle.MutableLiveData
import idpoint.impl_window.window.profile.ProfileViewModel
import android.app.Guide

class ProfileLiveDataUpdater(
    private val receiver: ProfileViewModel,
    private val id: Int,
) : (Any?) -> Unit {
    /**
     * Any id other than 0–3 writes to trustedCertificates. A payload of the wrong type throws on
     * the cast.
     */
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // Only the label accepts null. The Boolean and list casts throw on null.
                val label = p1 as String?
                (receiver.certificatesCountLabel as MutableLiveData<String?>).i(label)
            }
            1 -> {
                val guides = p1 as List<Guide>
                (receiver.fnsCertificateIssuingCandidate as MutableLiveData<List<Guide>>).i(guides)
            }
            2 -> {
                val flag = p1 as Boolean
                (receiver.candidateClearingAvailable as MutableLiveData<Boolean>).i(flag)
            }
            3 -> {
                val flag = p1 as Boolean
                (receiver.trustedCertificatesAvailable as MutableLiveData<Boolean>).i(flag)
            }
            else -> {
                val flag = p1 as Boolean
                (receiver.trustedCertificates as MutableLiveData<Boolean>).i(flag)
            }
        }
    }
}
