/*
 * Collects stand-alone extension helpers that share no state, exposed to Java under the class name
 * AppHelpers. Their work spans building views and network connections, turning stored values into
 * states or text the UI shows, and picking which logout surface to show. The attempt helper turns
 * a stored attempt count and time into an allowed or a locked state. The logout helper reuses a
 * screen already on the host rather than stacking another.
 */
@file:JvmName("AppHelpers")

package app.security.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.callback.NoWhenBranchException
import app.document2.AttemptAllowed
import app.document2.AttemptLocked
import app.document2.AttemptState
import app.document2.PasswordValidationError
import app.auth.ui.DispatchAction
import app.list.SurfaceHelpersKt
import app.logout.LogoutView
import app.request3.LifecycleForwarder
import app.support.SupportHelpers
import app.update.UpdateSheet
import app.util5.createPlaceholderImage
import http2.HttpRequest
import logoutstep.ApplicationOutOfDate
import logoutstep.AuthSession
import logoutstep.DeleteConfirmation
import logoutstep.LogoutStep
import screens.ProgressScreens
import screens.SurfaceViews
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Tints the drawable with the colour the current theme assigns to actionMenuTextColor; the !!
 * throws when loading returns null, and the attribute must resolve to a colour resource id.
 */
fun Context.loadTintedDrawable(resId: Int): Drawable {
    val drawable: Drawable = SurfaceHelpersKt.loadDrawable(this, resId)!!
    val typedValue = TypedValue()
    this.theme.resolveAttribute(android.R.attr.actionMenuTextColor, typedValue, true)
    drawable.setTint(this.getColor(typedValue.resourceId))
    return drawable
}

/**
 * Builds an uncached connection with the request's method and headers, joining each header's
 * values with commas, for example Accept with a and b becomes a,b; the cast throws for non-HTTP
 * URLs, and openConnection does not connect yet.
 */
fun HttpRequest.openHttpConnection(): HttpURLConnection {
    val connection: URLConnection = URL(this.url).openConnection()
    val connectionImpl: HttpURLConnection = connection as HttpURLConnection
    connectionImpl.setRequestMethod(this.method)
    connectionImpl.setUseCaches(false)
    (this.headers as Map<*, *>).entries.forEach { entry ->
        connectionImpl.setRequestProperty(entry.key as String, (entry.value as Iterable<*>).joinToString(","))
    }
    return connectionImpl
}

/**
 * Throws NullPointerException with the given message when param is null and does nothing
 * otherwise.
 */
fun throwIfNull(message: String, param: Any?) {
    if (param == null) {
        throw NullPointerException(message)
    }
}

/**
 * Below five recorded attempts entry stays allowed, with the flag true only at exactly four; at
 * five or more it is locked until 600000 ms after the last attempt's time, so time 1000 gives
 * 601000.
 */
fun LifecycleForwarder.status(): AttemptState {
    val state = this.lifecycleManager.lastAttempt
    if (state.number < 5) {
        return AttemptAllowed(state.number >= 4)
    } else {
        return AttemptLocked(state.time + (10 * 60 * 1000))
    }
}

/**
 * Maps the error by ordinal to a user-facing message; an ordinal above 3 throws
 * NoWhenBranchException.
 */
fun PasswordValidationError.wrapError(): String {
    when (ordinal) {
        0 -> return "Неверный пароль"
        1 -> return "Слишком короткий пароль"
        2 -> return "Слишком длинный пароль"
        3 -> return "Пароли не совпадают"
    }
    throw NoWhenBranchException()
}

/**
 * Only builds the path to a fixed subdirectory under the cache directory; nothing is created on
 * disk.
 */
fun Context.getTrustCachePath(): Path {
    return Paths.get(getCacheDir().getAbsolutePath()).resolve("iit.trust_crypto_app")
}

fun Drawable.tint(color: Int) {
    setTint(color)
}

/**
 * Shows the logout step on the fragment's surface: the deletion of the app's data to confirm (its
 * button asks once more, then LogoutStepAction deletes), the outdated application, or the
 * deletion under way. A surfaced screen of the same type is reused.
 */
fun LogoutFragment.updateLogoutStep(step: LogoutStep) {
    val host = surfaceHost()
    when (step) {
        DeleteConfirmation -> {
            // An existing LogoutView is reused; only a newly made one gets the support action
            // image and is shown.
            val screen = host.surfacedView as? LogoutView ?: LogoutView(host.context).also {
                it.actionItem = it.context.createPlaceholderImage(DispatchAction(0, it, SupportHelpers::class.java, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 18))
                SurfaceViews.show(host, it)
            }
            screen.warning = "Данные приложения будут удалены с этого устройства"
            screen.logoutHandler = LogoutStepAction(this, 0)
        }
        // The update sheet is shown only when it is not already on the surface.
        ApplicationOutOfDate -> if (host.surfacedView !is UpdateSheet) SurfaceViews.show(host, UpdateSheet(host.context))
        // Shows a progress screen labelled for data deletion.
        AuthSession -> ProgressScreens.showProgress(host, "Удаление данных")
        else -> throw NoWhenBranchException()
    }
}
