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
import app.revocation.BaseRevocationVerifier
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

class DevelopActions(val developFragment: DevelopFragment, val id: Int) : () -> Unit {
    companion object {
        /** Shows the version message through the notification queue (FunctionDispatcher kind 2). */
        @JvmStatic
        fun presentInfoAction(developFragment: DevelopFragment) {
            app.ui.sheet.FunctionDispatcher(0, developFragment, DevelopFragment::class.java, "presentInfo", "presentInfo()V", 0, 2).invoke()
        }
    }

    override fun invoke() {
        when (id) {
            0 -> {
                val applicationContext = developFragment.requireContext().applicationContext
                val instruments = (applicationContext as PresentationContextHost)
                    .presentationContext().infrastructure().instruments
                val revocationVerifier = instruments.certificateServices.controllerWrapper.controller
                    .revocationVerifier as BaseRevocationVerifier
                with(revocationVerifier) {
                    lock.withLock {
                        revocationVerificationResults.clear()
                        serialNumberSet.clear()
                    }
                    dispatchAsync(identityController.queue, GroupShutdownTask(identityController, 2))
                }
                val fileCache = instruments.fileCache
                dispatchAsyncAfter(fileCache.queue, 0.0, ReleaseTask2(fileCache, false, 0))
                val shardCache = instruments.shardCache
                dispatchAsync(shardCache.queue, ReleaseTask3(shardCache, 5))
                val cookieStore = instruments.cookies.store
                CookieManager.getInstance().apply {
                    removeAllCookies(null)
                    flush()
                }
            }

            1 -> {
                val applicationContext = developFragment.requireContext().applicationContext
                val session = (applicationContext as PresentationContextHost)
                    .presentationContext().infrastructure().instruments.session
                val authorizedRequisites = session.value
                if (authorizedRequisites is AuthResult && session.state === SessionState.REGULAR) {
                    val useCasesAssembler = session.useCasesAssembler
                    val sessionAction = SessionAction(session, 4)
                    val managers = useCasesAssembler.infrastructureManagers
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
                    session.state = SessionState.EDO_UNAUTHORIZATION
                    session.deepCopy?.emit(flashController)
                    session.listListener?.emit(t_2.j)
                }
            }

            2 -> findNavigationFragment(developFragment)?.pushFragment(DemoPage())
            3 -> (developFragment.developViewModel.value as DevelopViewModel).resetOnboarding()
            4 -> findNavigationFragment(developFragment)?.pushFragment(DevelopFragment2())
            else -> if (!(developFragment.supportViewModel.value as DevelopFragment.SupportViewModel).reportSendingActive) showDialogFragment(
                developFragment,
                TeldeRixFragment().apply {
                    arguments = requestKeyArguments("DevelopFragment.REPORT_SENDING_RESULT")
                },
                "DevelopFragment.REPORT_SENDING"
            ).also {
                (developFragment.supportViewModel.value as DevelopFragment.SupportViewModel).reportSendingActive = it
                developFragment.getDevelopView().reportSendingActive = it
            }
        }
    }
}
