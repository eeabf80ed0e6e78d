/*
 * Writes a callback's value into UnionListViewModel: kind 0 sets list, and any other kind sets
 * listState.
 */
package app.observer

import androidx.lifecycle.MutableLiveData
import app.callback2.EntityHolder as UnionListItemPresentation
import idpoint.impl_window.window.union_list.UnionListViewModel
import app.data.ListStateDescription

class UnionListObserver(private val viewModel: UnionListViewModel, private val kind:Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(t: Any?) {
        // Uses setValue, so calls must come on the main thread; a null or wrongly typed value
        // throws at the cast.
        when(kind){
            0 ->{ (viewModel.list as MutableLiveData<List<UnionListItemPresentation>>).value = t as List<UnionListItemPresentation>}
            else ->{ (viewModel.listState as MutableLiveData<ListStateDescription>).value = t as ListStateDescription }
        }
    }

}
