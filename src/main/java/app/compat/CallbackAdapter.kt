/*
 * Gathers several single-method callback interfaces in one class, with variant choosing the
 * behaviour where methods differ. d builds a Firebase component from either the executors or the
 * transport registrar. onApplyWindowInsets turns window insets into view padding on newer Android,
 * and c reports the app's minimum SDK as text. No state is shared beyond variant.
 */
package app.compat

import A2.f_2
import com.google.firebase.components.ComponentContainer as x_2
import G0.o_2
import G0.p_2
import G0.q_2
import V2.d_2
import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import idpoint.impl_window.common.common.PresentationContextHost
import app.permission.PermissionHandler
import app.util5.calculateInsets
import app.util5.ViewHelpers
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import d.b_2
import idpoint.application.MainApplication
import q2.w_2

class CallbackAdapter(val variant: Int) : f_2, b_2, p_2, OnApplyWindowInsetsListener, w_2, d_2 {
  override fun a(registry: o_2, entry: q_2, flag: Boolean) {
    registry.f(entry)
  }

  /**
   * Returns minSdkVersion as decimal text; for example, 24 gives "24".
   */
  override fun c(context: Context): String {
    val applicationInfo = context.applicationInfo
    return if (applicationInfo == null) "" else applicationInfo.minSdkVersion.toString()
  }

  override fun d(container: x_2): Any? =
    when (variant) {
      // Only variant 2 uses ExecutorsRegistrar; every other value falls to TransportRegistrar. In
      // both, the factory of the first listed component creates the instance from container.
      2 -> ExecutorsRegistrar().components[0].factory.create(container)
      else -> TransportRegistrar().components[0].factory.create(container)
    }

  override fun f(o: Any?) {
    when (variant) {
      4 -> {
        val results = o as Map<*, *>?
        val requestCode = PermissionHandler.requestCode
      }
      else -> { val granted = o as Boolean? }
    }
  }

  override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
    val context = view.context
    // On API 30 and above the padding absorbs the insets and CONSUMED is returned. Older versions
    // pass the insets through untouched.
    return if (Build.VERSION.SDK_INT >= 30) {
      val applicationContext = context.applicationContext
      (applicationContext as PresentationContextHost as MainApplication)
        .appComponent().presentationComponent().presentation.features
      // The computed insets are applied as padding through ViewHelpers, so the view's content sits
      // inside them.
      ViewHelpers.setPaddingInsets(view, InsetsUtils(windowInsets).calculateInsets(519, view))
      WindowInsetsCompat.CONSUMED
    } else {
      windowInsets
    }
  }
}
