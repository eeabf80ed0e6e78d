/*
 * Runs one of a fixed set of actions, picked by caseIndex, each time it is invoked, or runs a
 * supplied function instead. Each case casts k to the type it needs. It then builds a new object
 * from that value's fields, passes the value to a converter, or changes its state and returns
 * Unit. The one-argument constructor sets body, which takes the place of every case; the primary
 * constructor leaves body null, so caseIndex decides. invoke() and a() share one path and give the
 * same result.
 */
package app.callbacks2

import idpoint.impl_window.common.common.PresentationContextHost

import Ya.i
import android.os.RemoteException
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import app.cert.CertPager
import app.certificate3.CertificateReissuer
import app.core.InfrastructureManagers
import app.crypto5.SimpleCryptoJob
import app.document.list.CompletionHolder
import app.document.list.RejectSigningDialog
import app.esia.EsiaAuthPage
import app.form3.FormAdapter
import app.form3.MutableProduct
import app.form3.ProductItemType
import app.login.LoginDialog
import app.model2.TaxRate
import app.storage.LocationProvider
import app.support.SupportHelpers
import app.task2.ReviewDescriptionTask
import app.util4.getChildFragmentManagerOf
import app.util4.runBlockingInterruptible
import app.util5.AppUtilsKt
import app.util5.EntityConvertersKt
import app.util5.ImageUtils
import app.util5.MiscUtils
import app.util5.QueryLocator
import drm.player.PlaybackSession
import idpoint.application.MainApplication

/**
 * The primary constructor passes its first six parameters straight to i and keeps caseIndex, which
 * only a() reads to pick its branch.
 */
class DispatchLambda(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : i(arity, receiver, owner, name, signature, flags), app.request.Action {
    /** Builds its value with the given function instead of a case (Kotlin callers pass the factory itself). */
    var body: (() -> Any?)? = null
        /**
         * Only this class can assign body, so body stays null for instances made with the primary
         * constructor and only the function constructor sets it.
         */
        private set

    /**
     * The function itself is passed up as the second argument and its class as the third, and
     * caseIndex is -1. The when in a() is never reached here, because body is set right after.
     */
    constructor(body: () -> Any?) : this(0, body, body.javaClass, "invoke", "invoke()Ljava/lang/Object;", 0, -1) {
        this.body = body
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    override fun invoke(): Any? = a()

    /**
     * Each case casts k to its own type, so a k of any other type makes that case throw
     * ClassCastException.
     */
    override fun a(): Any? =
        // A given function answers first; one that gives null still answers (null).
        body?.invoke() ?: if (body != null) null else when (caseIndex) {
            // Cases 0, 10 and 17 build a fresh object on every call from fields read off the same
            // InfrastructureManagers, so callers never share an instance.
            0 ->
                SimpleCryptoJob(
                    (k as InfrastructureManagers).error,
                    (k as InfrastructureManagers).crypto,
                    (k as InfrastructureManagers).run,
                )
            // Several indices repeat a call: 1 and 13, 2 and 11, 4 and 14, 5 and 16, and 7 and 12.
            // Changing one of them leaves its twin unchanged.
            1 -> EntityConvertersKt.toPayloadGroup(k as InfrastructureManagers)
            2 -> EntityConvertersKt.toHeaderConfig(k as InfrastructureManagers)
            3 -> EntityConvertersKt.toScheduleInfo(k as InfrastructureManagers)
            4 -> EntityConvertersKt.toRetryConfig(k as InfrastructureManagers)
            5 -> QueryLocator.locate(k as InfrastructureManagers)
            6 -> AppUtilsKt.toVerifierParams(k as InfrastructureManagers)
            7 -> ImageUtils.createLayoutParams(k as InfrastructureManagers)
            8 -> EntityConvertersKt.toAuthInfo(k as InfrastructureManagers)
            9 -> MiscUtils.buildSessionState(k as InfrastructureManagers)
            10 ->
                CertificateReissuer(
                    (k as InfrastructureManagers).error,
                    (k as InfrastructureManagers).storage,
                    (k as InfrastructureManagers).request,
                    (k as InfrastructureManagers).process,
                    (k as InfrastructureManagers).run,
                    (k as InfrastructureManagers).persistence,
                )
            11 -> EntityConvertersKt.toHeaderConfig(k as InfrastructureManagers)
            12 -> ImageUtils.createLayoutParams(k as InfrastructureManagers)
            13 -> EntityConvertersKt.toPayloadGroup(k as InfrastructureManagers)
            14 -> EntityConvertersKt.toRetryConfig(k as InfrastructureManagers)
            15 -> EntityConvertersKt.toAlertState(k as InfrastructureManagers)
            16 -> QueryLocator.locate(k as InfrastructureManagers)
            17 ->
                CertPager(
                    (k as InfrastructureManagers).error,
                    (k as InfrastructureManagers).storage,
                    (k as InfrastructureManagers).request,
                    (k as InfrastructureManagers).run,
                    (k as InfrastructureManagers).system,
                    (k as InfrastructureManagers).persistence,
                )
            18 -> {
                // Close the database: Room stops its multi-instance invalidation, then releases
                // the connections.
                (k as androidx.room.RoomDatabase).close()
                // Cases that only act yield Unit, so every branch of the when still produces a
                // value.
                Unit
            }
            19 -> (k as ReviewDescriptionTask).updateReviewDescription()
            20 -> {
                // Adds an empty product row to the form. Its unit is looked up by code in
                // productUnits, with amount zero and TaxRate.NO.
                val adapter = k as FormAdapter
                val formView = adapter.state
                val unitCode = SupportHelpers.findByCode("796", formView.productUnits)
                val product = MutableProduct(null, null, null, unitCode, pair.Amount(0L), TaxRate.NO, null, null, null)
                formView.products.add(product)
                // When the form is not ready, only the product list, the totals and the handlers
                // change, and no rows are inserted or scrolled.
                if (formView.formReady) {
                    val firstRow = adapter.getProductSectionStart() + 1
                    val rowCount = ProductItemType.entries.size
                    // Each product takes one row per ProductItemType. As an example, with section
                    // start 3, four item types and a second product just added, insertPosition =
                    // (2 - 1) * 4 + 4 = 8.
                    val insertPosition = (formView.products.size - 1) * rowCount + firstRow
                    adapter.j(insertPosition, ProductItemType.entries.size)
                    val nextFirstRow = adapter.getProductSectionStart() + 1
                    val nextRowCount = ProductItemType.entries.size
                    // This position is computed after j, rereading the section start. With the
                    // same numbers it gives 2 * 4 + 4 = 12, the row just past the new product.
                    adapter.e(formView.products.size * nextRowCount + nextFirstRow)
                    // Scroll so that the inserted product's first row is at the top.
                    val manager = formView.layoutManager as LinearLayoutManager
                    manager.scrollToPositionWithOffset(insertPosition, 0)
                }
                // These three steps run whether or not the form was ready, and the change handler
                // runs only when it is set.
                adapter.refreshTotals()
                formView.updateCompleteButton()
                formView.productsChangeHandler?.invoke()
                Unit
            }
            21 -> {
                val holder = k as CompletionHolder
                // The application context must be a MainApplication, or the cast throws.
                val applicationContext = holder.context.applicationContext
                (applicationContext as PresentationContextHost as MainApplication)
                    .appComponent().presentationComponent().presentation.features
                val fragmentManager = holder.getChildFragmentManagerOf()
                // With no child fragment manager the dialog is not shown, and the case still
                // returns Unit.
                if (fragmentManager != null) {
                    RejectSigningDialog().show(fragmentManager, null)
                }
                Unit
            }
            // Cases 22 to 24 do the same thing, as do 25 and 26.
            22 -> (k as LocationProvider).backupLocation()
            23 -> (k as LocationProvider).backupLocation()
            24 -> (k as LocationProvider).backupLocation()
            25 -> LoginDialog.submitCredentials(k as LoginDialog)
            26 -> LoginDialog.submitCredentials(k as LoginDialog)
            27 -> {
                val playbackSession = k as PlaybackSession
                // refresh() is called before active is read, so the check below sees the state
                // refresh leaves behind.
                playbackSession.refresh()
                // While inactive, lastUpdate is cleared when no identification certificate is
                // held. Otherwise it is set only if still null, so it keeps the first time the
                // session was seen inactive.
                if (!(playbackSession.active)) {
                    if (playbackSession.player.identificationManager.target == null) {
                        playbackSession.lastUpdate = null
                    } else if (playbackSession.lastUpdate == null) {
                        playbackSession.network.systemManager.javaClass
                        playbackSession.lastUpdate = System.currentTimeMillis()
                    }
                }
                Unit
            }
            // Case 28 only refreshes and leaves lastUpdate as it is.
            28 -> (k as PlaybackSession).refresh()
            else -> {
                // Every caseIndex outside 0 to 28, negatives included, lands here. Both auth views
                // get the same treatment: their pending callback and URL are cleared, then they
                // are reset with true, before the page's optional refreshHandler is called.
                val esiaAuthPage = k as EsiaAuthPage
                val esiaAuthView = esiaAuthPage.esiaAuthView
                esiaAuthView.pendingCallback = null
                esiaAuthView.authorizationUrl = null
                esiaAuthView.resetAuthorization(true)
                val obneVanView = esiaAuthPage.obneVanView
                obneVanView.pendingCallback = null
                obneVanView.authenticationUrl = null
                obneVanView.resetAuthorization(true)
                esiaAuthPage.refreshHandler?.a()
                Unit
            }
        }
}
