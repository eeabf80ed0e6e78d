/*
 * Writes its argument into one ContractorListViewModel LiveData chosen by selector. Selector 0
 * sets contractors, 1 sets the list state, and any other value sets the keyword. It sets value
 * directly, so it must run on the main thread.
 */
package app.contractors

import androidx.lifecycle.MutableLiveData
import app.data.ListStateDescription
import forms.model.FormItem
import idpoint.impl_window.window.elbero.ContractorListViewModel

class ContractorListUpdater(private val viewModel: ContractorListViewModel, private val selector:Int) : request.Callback {
    override fun invoke(p1: Any?): Any? {
        when(selector){
            0 -> viewModel.apply { (contractors as MutableLiveData<List<FormItem>?>).value = (p1 as List<FormItem>?)}
            1 -> viewModel.apply { (contractorListState as MutableLiveData<ListStateDescription>).value = p1 as ListStateDescription }
            else -> (viewModel.contractorsKeyword as MutableLiveData<String>).value = p1 as String
        }
        return Unit
    }
}
