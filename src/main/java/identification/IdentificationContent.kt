package identification

import actions.IdentificationLink
import androidx.fragment.app.Fragment
import app.view.SurfaceHost
import kotlin.jvm.internal.Ref
import request.Callback
import screens.MessageScreens

/**
 * The registration screen's request to identify: the [title] (read when the content is shown,
 * and null when there is none) over the request, whose acknowledgement follows the [link].
 */
class IdentificationContent(
    private val title: Ref.ObjectRef<String?>,
    private val link: IdentificationLink,
    private val fragment: Fragment
) : Callback {

    override fun invoke(value: Any?): Any? {
        val host = value as SurfaceHost
        val request = "Для продолжения регистрации пройдите идентификацию личности."
        val heading = title.element
        MessageScreens.showNotice(host, if (heading != null) "$heading\n$request" else request, link)
        return Unit
    }
}
