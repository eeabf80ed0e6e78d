package sharedcontent

import app.view.SurfaceHost
import request.Callback
import screens.MessageScreens
import screens.ProgressScreens

/**
 * Content of the registration screen that needs nothing from the screen: it fills the surface host
 * it is handed. Kind 13 is the introduction, 14 the help, 15 the notice that registration is
 * unavailable and 16 the notice that it is blocked.
 */
class StaticContent(private val kind: Int) : Callback {

    override fun invoke(value: Any?): Any? {
        val host = value as SurfaceHost
        when (kind) {
            13 -> ProgressScreens.showProgress(host, "Подготовка к регистрации")
            14 -> MessageScreens.showFatal(host, "Для регистрации заполните личные данные, ознакомьтесь с документами и подтвердите введенные данные.")
            15 -> MessageScreens.showFatal(host, "Регистрация временно недоступна. Попробуйте повторить позже.")
            16 -> MessageScreens.showFatal(host, "Регистрация заблокирована. Обратитесь в службу поддержки.")
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    override fun equals(other: Any?): Boolean = other is StaticContent && other.kind == kind

    override fun hashCode(): Int = kind
}
