package app.callbacks

import androidx.activity.result.ActivityResultCallback
import app.esia.AuthContainerView

/**
 * Receives the answer to the permission request that an [AuthContainerView] makes before it shows
 * the EBS page. Whatever the user granted, the pending EBS request then goes on, so the page opens
 * with the permissions it was given. [kind] tells the registrations apart.
 */
class ResultCallback(
    private val kind: Int,
    private val view: AuthContainerView,
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        AuthContainerView.completeObneVan(view)
    }
}
