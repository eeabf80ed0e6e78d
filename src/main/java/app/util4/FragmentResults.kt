@file:JvmName("FragmentResultsKt")

package app.util4

import androidx.fragment.app.Fragment

/**
 * Listens, while this fragment lives, for results sent under the key to its enclosing screen (the
 * same place CommonUtils.listenForResult listens); the listener gets the key and the result bundle.
 */
fun Fragment.listenForResult(requestKey: String, listener: (Any?, Any?) -> Any?) {
    CommonUtils.listenForResult(this, requestKey) { key, result -> listener(key, result) }
}
