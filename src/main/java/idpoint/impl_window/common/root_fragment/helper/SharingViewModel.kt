/*
 * Holds a shared map and hands out increasing identifiers: the first call returns 1, then 2, and
 * so on.
 */
package idpoint.impl_window.common.root_fragment.helper

import androidx.lifecycle.ViewModel

data class SharingViewModel(val store: MutableMap<Int, Any> = mutableMapOf(), private var sharingCounter: Int = 0) : ViewModel() {
    fun nextSharingIdentifier() = ++sharingCounter
}
