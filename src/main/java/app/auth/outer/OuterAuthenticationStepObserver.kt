/*
 * Casts each received value to AuthResult and publishes it with setValue on the view model's
 * authenticationStep LiveData the same way for every kind, so it must be invoked on the main
 * thread, and a null or differently typed value makes the cast throw.
 */
package app.auth.outer

import androidx.lifecycle.MutableLiveData
import auth.state.AuthResult as OuterAuthenticationStep
import idpoint.impl_window.window.outer_authentication.OuterAuthenticationViewModel
import request.Callback

internal class OuterAuthenticationStepObserver(
    private val viewModel: OuterAuthenticationViewModel,
    private val kind: Int,
) : Callback {
    override fun invoke(it: Any?): Any {
        val step = it as OuterAuthenticationStep
        when (kind) {
            0 -> {
                (viewModel.authenticationStep as MutableLiveData<OuterAuthenticationStep>).setValue(step)
                return Unit
            }
            else -> {
                (viewModel.authenticationStep as MutableLiveData<OuterAuthenticationStep>).setValue(step)
                return Unit
            }
        }
    }
}
