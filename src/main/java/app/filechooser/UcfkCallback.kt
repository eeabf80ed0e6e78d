/*
 * Routes a string from the web view by mode: mode 0 writes it to the instruments log with a
 * "UCFKView. " prefix, and any other mode opens it as a deeplink.
 */
package app.filechooser

import idpoint.impl_window.common.common.PresentationContextHost
import app.util4.logInfo
import app.util4.openDeeplink
import request.Callback

internal class UcfkCallback(
  private val owner: UcfkViewContainer,
  private val mode: Int,
) : Callback {

  override fun invoke(value: Any?): Any {
    // value must be a String; null or any other type throws ClassCastException.
    val text = value as String
    when (mode) {
      0 -> (owner.context.applicationContext as PresentationContextHost)
        .trustCryptoApplication.createInstruments()
        .instruments.log
        .logInfo("UCFKView. $text")

      else -> (owner.context.applicationContext as PresentationContextHost)
        .trustCryptoApplication.createInstruments()
        .instruments.deeplinkHandling
        .openDeeplink(text)
    }
    return Unit
  }
}
