package bridge

import idpoint.impl_window.window.password_update.PasswordUpdateViewModel

/**
 * The password update screen as CallbackDispatcher kind 27 reaches it: each password typed there
 * goes to the password update view model that the screen holds.
 */
interface PresentationBridge {
    fun viewModel(): PasswordUpdateViewModel
}
