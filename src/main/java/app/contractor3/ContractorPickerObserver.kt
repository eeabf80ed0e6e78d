/*
 * A callable that writes each value it receives into one of the view model's LiveData: kind 0 sets
 * the contractor list and any other kind sets the list state. It assigns through value, so it must
 * be invoked on the main thread.
 */
package app.contractor3

import androidx.lifecycle.MutableLiveData
import forms.model.FormItem
import idpoint.impl_window.window.contractor_picker.ContractorPickerViewModel
import app.data.ListStateDescription

class ContractorPickerObserver(
    private val model: ContractorPickerViewModel,
    private val kind: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> (model.contractors as MutableLiveData<List<FormItem>>).value =
                value as List<FormItem>
            else -> (model.contractorListState as MutableLiveData<ListStateDescription>).value =
                value as ListStateDescription
        }
    }
}
