package actions

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** A link action of a screen: kind 26 opens the identification at [reference] in the browser. */
class IdentificationLink(private val fragment: Fragment, private val kind: Int, private val reference: String) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            26 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(reference)))
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}
