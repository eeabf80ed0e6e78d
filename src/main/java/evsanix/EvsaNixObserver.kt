/*
 * Writes a value into one of two view-model LiveData fields chosen by mode: 0 sets listState, and
 * any other mode sets points.
 */
package evsanix

import app.flow.NonNullLiveData
import android.app.AuthenticationPoint
import idpoint.impl_window.window.authentication_points.AuthenticationPointsViewModel
import app.data.ListState

class EvsaNixObserver(private val viewModel: AuthenticationPointsViewModel, private val mode: Int) : (Any?) -> Any {
    /**
     * A value of the wrong type fails the cast and throws a ClassCastException before anything is
     * stored.
     */
    override fun invoke(value: Any?): Any = when (mode) {
        0 -> {
            (viewModel.listState as NonNullLiveData).value = value as ListState
            Unit
        }

        else -> {
            (viewModel.points as NonNullLiveData).value = value as List<AuthenticationPoint>
            Unit
        }
    }

    /** The name that the points presenter and the view model call it by. */
    fun onChanged(value: Any?) {
        invoke(value)
    }
}
