@file:JvmName("FragmentResultsKt")

package app.util4

import androidx.fragment.app.Fragment

/**
 * Listens, while this fragment lives, for results sent under the key on its parent manager (where
 * setFragmentResult sends them); the listener gets the key and the result bundle.
 */
fun Fragment.listenForResult(requestKey: String, listener: (Any?, Any?) -> Any?) {
    parentFragmentManager.setFragmentResultListener(requestKey, this) { key, result -> listener(key, result) }
}
