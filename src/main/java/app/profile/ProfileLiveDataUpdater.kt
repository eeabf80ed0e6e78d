/*
 * Works as a one-argument callback that sends each payload to one ProfileViewModel LiveData field,
 * chosen by the id given at construction: 0 for the certificate info URL, 1 for the guide list,
 * and 2 and 3 for the organization and qualified issuing flags. Each call casts the payload and
 * sets value, which LiveData allows only on the main thread.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import idpoint.impl_window.window.profile.ProfileViewModel
import android.app.Guide

class ProfileLiveDataUpdater(
    private val receiver: ProfileViewModel,
    private val id: Int,
) : (Any?) -> Unit {
    /**
     * Any id other than 0–3 writes to serviceCertificateIssuingAvailable. A payload of the wrong type throws on
     * the cast.
     */
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // Only this branch accepts a null payload; the Boolean branches fail on null.
                val label = p1 as String?
                (receiver.fnsCertificateInfoUrl as MutableLiveData<String?>).value = label
            }
            1 -> {
                // The cast checks only that the payload is a List; its element types are not
                // checked.
                val guides = p1 as List<Guide>
                (receiver.userGuides as MutableLiveData<List<Guide>>).value = guides
            }
            2 -> {
                val flag = p1 as Boolean
                (receiver.organizationCertificateIssuingAvailable as MutableLiveData<Boolean>).value = flag
            }
            3 -> {
                val flag = p1 as Boolean
                (receiver.qualifiedCertificateIssuingAvailable as MutableLiveData<Boolean>).value = flag
            }
            else -> {
                val flag = p1 as Boolean
                (receiver.serviceCertificateIssuingAvailable as MutableLiveData<Boolean>).value = flag
            }
        }
    }
}
