package app.dispatch

import idpoint.impl_window.window.identification.IdentificationViewModel

/**
 * The identification screen as CallbackDispatcher kind 0 reaches it: each identify command given
 * there goes to the identification view model that the screen holds.
 */
interface RequestBodyStore {
    fun viewModel(): IdentificationViewModel
}
