/*
 * Pushes a value into one of the view model's LiveData fields, chosen by type: 0 for certificates,
 * 1 for listState, and any other value for certificatesReissuingAvailable.
 */
package app.certificatelist

import app.callback2.ApplicationItem
import androidx.lifecycle.MutableLiveData
import app.data.ListStateDescription
import idpoint.impl_window.window.certificate_list.CertificateListViewModel
import request.Callback

internal class CertificateListLiveDataBinder(val viewModel: CertificateListViewModel, val type: Int): Callback
{
    /** The name under which the view model hands over the current value once (CertificateListViewModel). */
    fun onChanged(t: Any?): Any = invoke(t)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any?): Any {
        // The fields are cast to MutableLiveData and assigned through value, so invoke must run on
        // the main thread.
        when (type) {
            0 -> {
                (viewModel.certificates as MutableLiveData<List<ApplicationItem>>).value = t as List<ApplicationItem>
            }
            1 -> {
                (viewModel.listState as MutableLiveData<ListStateDescription>).value = t as ListStateDescription
            }
            else -> {
                (viewModel.certificatesReissuingAvailable as MutableLiveData<Boolean>).value = t as Boolean
            }
        }
        return Unit
    }
}
