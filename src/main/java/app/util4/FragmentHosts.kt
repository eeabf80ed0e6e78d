@file:JvmName("FragmentHostsKt")

package app.util4

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.presenter.NavigationFragment
import app.session5.DeeplinkHandler
import app.util5.findHostFragment

// Kotlin forms of AppUtilsKt's and DocumentUtilsKt's navigation helpers.

/** The nearest NavigationFragment among the fragment and its parents, or null. */
fun Fragment.findHostForFragment(): NavigationFragment? = findHostFragment()

@JvmName("findHostForFragmentOf")
fun findHostForFragment(fragment: Fragment): NavigationFragment? = fragment.findHostFragment()

/** The NavigationFragment that hosts the view, or null when the view has none. */
fun findHostForView(view: View): NavigationFragment? = AppUtilsKt.findHostForView(view)

/** The child fragment manager of the view's host, or null when no host is found. */
fun getChildFragmentManagerOf(view: View): FragmentManager? = findHostForView(view)?.childFragmentManager

@JvmName("childFragmentManagerOf")
fun View.getChildFragmentManagerOf(): FragmentManager? = getChildFragmentManagerOf(this)

/** Shows the host's title, or its fallback title, in the host's navigation bar. */
fun Fragment.syncTitle() = AppUtilsKt.syncTitle(this)

/** Shows in the host's navigation bar whether the host can navigate back. */
fun Fragment.syncNavigationAvailable() = AppUtilsKt.syncNavigationAvailable(this)

fun DeeplinkHandler.openDeeplink(url: String) = DocumentUtilsKt.openDeeplink(this, url)

@JvmName("openDeeplinkOf")
fun openDeeplink(handler: DeeplinkHandler, url: String) = DocumentUtilsKt.openDeeplink(handler, url)
