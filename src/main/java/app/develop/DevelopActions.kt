/*
 * Runs one developer-menu action per instance, chosen by id when the object is invoked as a
 * function. Action 0 empties the revocation verifier's two timestamp maps, hands release tasks to
 * three caches and wipes WebView cookies. Action 1 moves an authorized REGULAR session into EDO
 * unauthorization and passes a new FlashController to the session callback. Actions 2 to 4 push a
 * page or reset onboarding, and any other id opens the report-sending dialog unless one is already
 * active. Actions 0 and 1 reach the shared instruments through the application context, which must
 * implement PresentationContextHost or the cast throws.
 */
package app.develop

import Ja.t_2
import android.webkit.CookieManager
import app.checkout.AuthResult
import develop.DemoPage
import develop.DevelopFragment2
import authorization.ui.ImageUtils.collectAsCloseable as dispatchAsync
import authorization.ui.ImageUtils.collectAsCloseableWithDelay as dispatchAsyncAfter
import app.util4.findHostForFragment as findNavigationFragment
import app.util5.makeEdoAuthorizationRepository
import app.util5.makeEdoCredentialRepository
import app.util5.makeEdoIdentificationRepository
import app.util5.makeInfrastructureRepository
import app.util5.makeLifecycleRepository
import app.util5.makePersistenceRepository
import app.util5.makeTimeWaiting
import app.util5.createResultRequestBundle as requestKeyArguments
import app.identity2.GroupShutdownTask
import app.telderix.TeldeRixFragment
import crl.cache.CrlWatcher as BaseRevocationVerifier
import app.crypto4.CertificateControllerWrapper
import app.callbacks2.AuthenticationKind
import app.core.ViewModelCallback
import app.session5.ReleaseTask2
import app.session5.ReleaseTask3
import app.session5.SessionAction
import app.session5.SessionState
import app.util4.CommonUtils.startSigningRequest as showDialogFragment
import flash.FlashController
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.develop.DevelopFragment
import idpoint.impl_window.window.develop.DevelopViewModel
import kotlin.concurrent.withLock

/**
 * Holds only the fragment and the id, and each invoke reads fresh state through them, so one
 * instance can be invoked many times.
 */
class DevelopActions(val developFragment: DevelopFragment, val id: Int) : () -> Unit {
    companion object {
        /** Shows the version message through the notification queue (FunctionDispatcher kind 2). */
        @JvmStatic
        fun presentInfoAction(developFragment: DevelopFragment) {
            // The dispatcher is built and invoked in one step, and no reference to it is kept.
            app.ui.sheet.FunctionDispatcher(0, developFragment, DevelopFragment::class.java, "presentInfo", "presentInfo()V", 0, 2).invoke()
        }
    }

    override fun invoke() {
        // Every id outside 0 to 4, negative ones included, falls through to the report-sending
        // branch.
        when (id) {
            0 -> {
                val applicationContext = developFragment.requireContext().applicationContext
                val instruments = (applicationContext as PresentationContextHost)
                    .presentationContext().infrastructure().instruments
                // The certificate holder keeps the certificate controller as its source; the
                // controller's delegate is the revocation verifier (CrlWatcher).
                val revocationVerifier = (instruments.certificate.source as CertificateControllerWrapper)
                    .certificateController.delegate as BaseRevocationVerifier
                with(revocationVerifier) {
                    // Both maps are cleared under the verifier's own lock, so code holding that
                    // lock never sees one map emptied and the other still filled.
                    lock.withLock {
                        crlTimestamps.clear()
                        serialTimestamps.clear()
                    }
                    // Handed to the fetcher's dispatcher only after the lock block has ended, so
                    // the shutdown task never runs while the verifier's lock is held.
                    dispatchAsync(remoteFetcher.dispatcher, GroupShutdownTask(remoteFetcher, 2))
                }
                val fileCache = instruments.preview
                dispatchAsyncAfter(fileCache.callbackQueue, 0.0, ReleaseTask2(fileCache, false, 0))
                val shardCache = instruments.remoteFileCache
                dispatchAsync(shardCache.mainScheduler, ReleaseTask3(shardCache, 5))
                val cookieStore = instruments.webbrowserCookie
                // removeAllCookies with a null callback gives no completion signal, and flush then
                // asks the CookieManager to write the emptied store to storage.
                CookieManager.getInstance().apply {
                    removeAllCookies(null)
                    flush()
                }
            }

            1 -> {
                val applicationContext = developFragment.requireContext().applicationContext
                // The EDO authorization session: its requisites in tertiary, the use-case
                // assembler in observer, the session callback in secondary and the entities'
                // callback in primary.
                val session = (applicationContext as PresentationContextHost)
                    .presentationContext().infrastructure().instruments.lifecycleCommand
                val authorizedRequisites = session.tertiary
                // Any other requisites or any state other than REGULAR leaves the session
                // untouched, so the tap does nothing.
                if (authorizedRequisites is AuthResult && session.state === SessionState.REGULAR) {
                    val useCasesAssembler = session.observer as AuthenticationKind
                    val sessionAction = SessionAction(session, 4)
                    val managers = useCasesAssembler.managers
                    // Each factory is a reference bound to this managers instance, so any
                    // repository FlashController builds comes from the same managers that
                    // assembled the session's use cases.
                    val flashController = FlashController(
                        managers::makeEdoAuthorizationRepository,
                        managers::makeEdoCredentialRepository,
                        managers::makeEdoIdentificationRepository,
                        managers::makeInfrastructureRepository,
                        managers::makeLifecycleRepository,
                        managers::makePersistenceRepository,
                        managers::makeTimeWaiting,
                        sessionAction
                    )
                    // The state leaves REGULAR before either callback runs, so a second tap, or a
                    // callback that re-enters this action, fails the check above and changes
                    // nothing.
                    session.state = SessionState.EDO_UNAUTHORIZATION
                    (session.secondary as ViewModelCallback?)?.invoke(flashController)
                    (session.primary as ViewModelCallback?)?.invoke(t_2.j)
                }
            }

            // When no hosting navigation fragment is found, the safe call skips the push.
            2 -> findNavigationFragment(developFragment)?.pushFragment(DemoPage())
            3 -> (developFragment.developViewModel.value as DevelopViewModel).resetOnboarding()
            4 -> findNavigationFragment(developFragment)?.pushFragment(DevelopFragment2())
            else -> if (!(developFragment.supportViewModel.value as DevelopFragment.SupportViewModel).reportSendingActive) showDialogFragment(
                developFragment,
                TeldeRixFragment().apply {
                    // The result key travels in the dialog's arguments, and the separate tag
                    // string is passed below.
                    arguments = requestKeyArguments("DevelopFragment.REPORT_SENDING_RESULT")
                },
                "DevelopFragment.REPORT_SENDING"
            ).also {
                (developFragment.supportViewModel.value as DevelopFragment.SupportViewModel).reportSendingActive = it
                // The Boolean returned by showDialogFragment goes to both the view model and the
                // view, and while the view model flag stays true the guard above ignores further
                // taps.
                developFragment.getDevelopView().reportSendingActive = it
            }
        }
    }
}
