package links

import app.util4.DocumentUtilsKt
import app.session5.DeeplinkHandler

/** Opens deeplinkUrl with this handler, as [DocumentUtilsKt.openDeeplink] does. */
fun DeeplinkHandler.openDeeplink(deeplinkUrl: String) = DocumentUtilsKt.openDeeplink(this, deeplinkUrl)
