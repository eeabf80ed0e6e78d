/*
 * Acts as an Action for ConfigurationFragment in two ways. Kind 0 builds the ViewModelFactory from
 * the application's pendingResult dependency. Any other kind snapshots the state of each current
 * scene view and passes that list to the relay listener, if one is set.
 */
package app.scene

import idpoint.impl_window.common.common.PresentationContextHost
import app.selection.ViewModelFactory
import request.Action

class SceneCallbacks(
    val owner: ConfigurationFragment,
    val kind: Int
) : Action {

    override fun invoke(): Any? {
        val owner = this.owner
        return when (kind) {
            0 -> {
                val applicationContext = owner.requireContext().applicationContext
                ViewModelFactory((applicationContext as PresentationContextHost).appComponent().windowComponent().dependencies.pendingResult)
            }

            else -> {
                owner.getSceneViews().map { it.getState().snapshot() }.let {
                        it2 -> (owner.viewModelLazy.value as SceneViewModel).commandRelay.listener
                    ?.invoke(it2)
            }
                Unit
            }
        }
    }
}
