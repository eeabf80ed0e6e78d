package app.lookup

import androidx.fragment.app.Fragment
import scene.RootSceneFragment

/**
 * The nearest fragment of the root scene that holds [fragment]: the fragment itself when it is
 * one, else the first RootSceneFragment up its parent chain, or null outside a root scene.
 */
fun findFirstOfType(fragment: Fragment): RootSceneFragment? {
    var current: Fragment? = fragment
    while (current != null) {
        if (current is RootSceneFragment) return current
        current = current.parentFragment
    }
    return null
}
