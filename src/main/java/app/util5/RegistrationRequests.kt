@file:JvmName("RegistrationRequests")
package app.util5

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.events.ActionSource
import app.events.ItemEntry
import app.room.ActionData
import idpoint.R

/**
 * The send button that the registration wizard shows as its action item: one entry with the send
 * icon, whose tap hands this fragment and the tapped view to [onSend].
 */
fun <F : Fragment> F.sendRegistrationRequest(context: Context, onSend: (F, View) -> Unit): ActionSource {
    val fragment = this
    val entry = ItemEntry("", context.getDrawable(R.drawable.ic_send), ActionData { view -> onSend(fragment, view) })
    return ActionSource(listOf(entry))
}
