/*
 * Writes values delivered through a request callback into the contractor search view model,
 * casting each exposed live data field to its mutable type so that it can be set. Kind 0 takes the
 * contractor list, kind 1 the list state, and any other kind the keyword.
 */
package app.contractors.list

import androidx.lifecycle.MutableLiveData
import forms.model.FormItem
import idpoint.impl_window.window.contractor_search_list.ContractorSearchListViewModel
import app.data.ListStateDescription

// Pushes a new value into one of the view model's live data fields, chosen by kind.
class ContractorListObserver(
    private val viewModel: ContractorSearchListViewModel,
    private val kind: Int,
) : request.Callback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch sets value, which LiveData only allows on the main thread.
        when(kind) {
            0 -> {
                // Only this branch accepts null; kind 1 and the keyword branch fail their casts
                // when given a null value.
                val contractors = p1 as List<FormItem>?

                (viewModel.contractors as MutableLiveData<List<FormItem>?>).value = contractors
            }

            1 -> {
                val state = p1 as ListStateDescription

                (viewModel.contractorListState as MutableLiveData<ListStateDescription>).value = state
            }

            else -> {
                val keyword = p1 as String

                (viewModel.contractorsKeyword as MutableLiveData<String>).value = keyword
            }
        }
        return Unit
    }

}
