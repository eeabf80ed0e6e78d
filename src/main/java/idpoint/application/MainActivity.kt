/*
 * Hosts a single fragment container that starts with ConfigurationFragment and sends every
 * incoming link to the application's network state through openDeeplink. Both onCreate and
 * onNewIntent feed their Intent to handleIntent, so a cold start and a relaunch of a running
 * activity take the same path. A link in the Intent data is checked first; only when there is none
 * is the "deeplink" extra used.
 */
package idpoint.application

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commitNow
import host.TrustCryptoApplicationHost
import launch.AppLinks.UNIVERSAL_LINK_PATHS
import launch.SplashExitAnimation
import app.scene.ConfigurationFragment
import app.util5.DataUtils
import util.splitPairByString

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The fixed id lets findFragmentById find a fragment the manager restored after
        // recreation, so a second ConfigurationFragment is not stacked on top of it.
        val layout = FragmentContainerView(this).apply { id = 1_000_000 }
        setContentView(layout)
        val fm = supportFragmentManager
        if (fm.findFragmentById(1_000_000) == null) {
            // commitNow attaches the fragment synchronously, before handleIntent opens any link.
            fm.commitNow {
                add(layout.id, ConfigurationFragment(), null)
            }
        }
        handleIntent(intent)

        // вешаем наш SplashExitAnimation, когда Android снимает Splash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen.setOnExitAnimationListener(SplashExitAnimation())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent) {
        val universalLink = intent.dataString
        if (universalLink != null) {
            // Clearing the data means a later pass over this same Intent finds no link to open
            // again.
            intent.data = null
            val rhs = universalLink.splitPairByString("://").second
            val (_, deepLink) = rhs.splitPairByString("/")
            val endPoint = if (deepLink == "") {
                null
            } else {
                // The first matching prefix wins, so when one entry is a prefix of another, list
                // order decides.
                UNIVERSAL_LINK_PATHS.firstOrNull { uniLink -> deepLink.startsWith(uniLink) }
            }
            val url = if (endPoint == null) {
                universalLink
            } else {
                val path = deepLink.removePrefix(endPoint).let {
                    if (it.startsWith("/")) {
                        it.drop(1)
                    } else {
                        it
                    }
                }
                "goskey://$path"
            }
            (application as TrustCryptoApplicationHost).trustCryptoApplication.infrastructure.networkState.openDeeplink(url, false)
            // A data link takes precedence, so the "deeplink" extra is not examined at all.
            return
        }
        val deepLink = intent.getStringExtra("deeplink") ?: return
        // The extra is removed so the same Intent does not open it twice, and all posted
        // notifications are cancelled first.
        intent.removeExtra("deeplink")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
        DataUtils.isLocationPermissionGranted(this)
        (application as TrustCryptoApplicationHost).trustCryptoApplication.infrastructure.networkState.openDeeplink(deepLink, false)
    }
}
