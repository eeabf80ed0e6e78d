/*
 * Shows the available authentication ways as a vertical list and starts the one the user chooses.
 * Assigning authenticationWays maps each WayAction subtype to an AuthenticationWayDescription with
 * fallback texts, then hands the whole list to the AuthAdapter created in init.
 * handleAuthentication either acts on a way directly (handler callback, deep link, passport
 * screen) or turns it into an AuthenticationKind and then into a fragment pushed on the host found
 * for this view. attachLifecycle and detachLifecycle work as a pair: one registers a fragment
 * result listener on the child fragment manager and the other clears it under the same key.
 */
package app.auth9

import android.content.Context
import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.outer.OuterAuthenticationFragment
import app.callback.NoWhenBranchException
import app.cache.IdentityType
import idpoint.impl_window.common.common.PresentationContextHost
import app.contractors.ViewListener
import app.document2.Agent
import app.document2.AuthenticationKind
import app.document2.Auto
import app.document2.Ebs
import app.document2.EbsAuthenticationForPurpose
import app.document2.EbsAuthenticationForWorkflow
import app.document2.EbsExternal
import app.document2.Epgu
import app.document2.Esia
import app.document2.EsiaAuthenticationForPurpose
import app.document2.EsiaAuthenticationForWorkflow
import app.document2.Passport
import app.document2.ShipReasonRowKind
import app.document2.WayAction
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.ActionSource
import app.geometry2.DPSize
import app.selection.ButtonSize
import app.selection.ItemRole
import app.selection.PreviewStore
import app.support.SupportHelpers
import app.ui.util.getBackgroundColor
import app.util4.findHostForView
import app.util4.getChildFragmentManagerOf
import app.util4.openDeeplink
import androidx.core.os.bundleOf
import app.util5.createPlaceholderImage
import app.util5.dpToPx
import app.view.InsetsRecyclerView
import evsanix.AuthenticationPointsFragment
import idpoint.application.MainApplication
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment
import request.Action
import request.Callback

/**
 * A RecyclerView that is also an ActionItemProvider. Its adapter must stay the AuthAdapter set in
 * init, because the authenticationWays setter casts to it.
 */
class AuthenticationView(context: Context) : InsetsRecyclerView(context), ActionItemProvider {

    /**
     * Assigned once in init to a placeholder whose action opens the support screen for this view.
     */
    private val actionItem: ActionSource

    /**
     * Read only when an Auto way is chosen, and then invoked with null. If it is null, choosing
     * Auto does nothing.
     */
    var authenticateHandler: Callback? = null

    /**
     * The initializer writes the backing field directly, so the setter first runs on a later
     * assignment, after init has installed the AuthAdapter. Assigning an empty list clears every
     * row.
     */
    var authenticationWays: List<WayAction> = emptyList()
        set(new) {
            field = new
            // Each way becomes one row, in the same order. Titles and details fall back to
            // built-in text when they are null or empty, so a title of "" gives the same row as a
            // missing title. The first field is IdentityType.AGENT, EBS (for both Ebs and
            // EbsExternal) or PASSPORT, and null for Auto, Epgu and Esia.
            var dataList = new.map { way ->
                when (way) {
                    is Agent -> {
                        val title = way.description
                            .title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Личное обращение в пункт идентификации"
                        val details = way.description
                            .details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Приходите на очную идентификацию в любой из офисов Удостоверяющего центра. Адреса офисов и график работы указаны на карте"
                        AuthenticationWayDescription(
                            IdentityType.AGENT,
                            title,
                            details,
                            "Открыть карту",
                            way
                        )
                    }
                    is Auto -> {
                        val title = way.description.title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Автоматическая идентификация"
                        val details = way.description.details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Автоматическая идентификация личности"
                        AuthenticationWayDescription(
                            null,
                            title,
                            details,
                            "Выбрать",
                            way
                        )
                    }
                    is Ebs -> {
                        val identityType = IdentityType.EBS
                        val title = way.description.title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Идентификация с использованием ЕБС"
                        val details = way.description.details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Вам необходимо авторизоваться на портале Госуслуг и пройти биометрическую идентификацию в системе ЕБС"
                        AuthenticationWayDescription(identityType, title, details, "Приступить", way)
                    }
                    is EbsExternal -> {
                        val identityType = IdentityType.EBS
                        val title = way.description.title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "По биометрии"
                        val details = way.description.details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Зарегистрируйте подтвержденную биометрию в отделении банка"
                        AuthenticationWayDescription(identityType, title, details, "Как зарегистрировать", way)
                    }
                    is Epgu -> {
                        val title = way.description.title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Идентификация с использованием ЕПГУ"
                        val details = way.description.details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Вам необходимо перейти на портал Госуслуг и подтвердить свои данные"
                        AuthenticationWayDescription(null, title, details, "Открыть Госуслуги", way)
                    }
                    is Esia -> {
                        val title = way.description.title
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Идентификация с использованием ЕСИА"
                        val details = way.description.details
                            ?.takeIf { it.isNotEmpty() }
                            ?: "Вам необходимо авторизоваться на портале Госуслуг"
                        AuthenticationWayDescription(null, title, details, "Войти", way)
                    }
                    is Passport -> {
                        // A device whose platform default NFC adapter is null gets a fixed notice
                        // in place of the description's details. The title still comes from the
                        // description, with its own fallback.
                        val isNfcAvailable = NfcAdapter.getDefaultAdapter(context) != null
                        val details = if (isNfcAvailable) {
                            way.description.details
                                ?.takeIf { it.isNotEmpty() }
                                ?: "Используйте ваш телефон для сканирования загранпаспорта нового образца и идентификации в приложении"
                        } else {
                            "Невозможно считать паспорт – NFC-модуль отсутствует (отключен)"
                        }
                        // Without NFC the passport way is still listed, but has no action attached
                        AuthenticationWayDescription(
                            IdentityType.PASSPORT,
                            way.description.title?.takeIf { it.isNotEmpty() }
                                ?: "Идентификация в приложении по загранпаспорту нового образца",
                            details,
                            "Приступить",
                            if (NfcAdapter.getDefaultAdapter(context) != null) way else null
                        )
                    }
                    else -> throw NoWhenBranchException()
                }
            }
            // The whole list is replaced at once, so a full data-set change notification is what
            // redraws every row.
            var adapter = getAdapter() as AuthAdapter
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        }

    init {
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))
        val layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        var adapter = AuthAdapter(this)
        setAdapter(adapter)
        // actionItem is a val, so init must assign it. The placeholder's action passes this view
        // to the support helper.
        var placeholder = context.createPlaceholderImage(Action { SupportHelpers.showSupportFragment(this) })
        actionItem = placeholder
    }

    override fun getActionItem(): ActionItem2 = actionItem

    /**
     * With NORMAL the padding is 16 dp horizontal and 7 dp vertical; with WIDE it is 22 dp and 10
     * dp. The view's context must implement PreviewStore, or the cast throws. A new DPSize is
     * built on each call, so halving the height changes no shared value.
     */
    private fun setupPadding(wayView: WayView) {
        // The cast needs the view's context to implement PreviewStore, which is only checked at
        // run time.
        val context = wayView.context as PreviewStore
        val padding = when (context.getButtonSize()) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        // Vertical padding is half of the base value
        padding.height = padding.height / 2
        wayView.setPadding(
            wayView.context.dpToPx(padding.width),
            wayView.context.dpToPx(padding.height),
            wayView.context.dpToPx(padding.width),
            wayView.context.dpToPx(padding.height)
        )
    }

    /**
     * Works in two steps. The first when either finishes the way on its own and returns, or yields
     * an AuthenticationKind. The second turns that kind into a fragment. For example, an Esia way
     * whose window is an EsiaAuthenticationForWorkflow ends as an OuterAuthenticationFragment with
     * the ESIA flag true and that workflow's int.
     */
    fun handleAuthentication(way: WayAction) {
        val authKind: AuthenticationKind = when (way) {
            is Agent -> {
                // Agent takes no data from the way. Its kind leads to AuthenticationPointsFragment
                // in the second step.
                ShipReasonRowKind
            }
            is Auto -> {
                // Both paths return, so Auto never reaches the fragment step.
                var callback = authenticateHandler
                if (callback != null) {
                    callback.invoke(null)
                    return
                }
                return
            }
            is Ebs -> {
                // The way's window supplies the kind, and whether it is a purpose or a workflow
                // variant decides which argument the fragment gets.
                way.window
            }
            is EbsExternal -> {
                // The application context must be both a PresentationContextHost and a
                // MainApplication, or these casts throw. The navigation service's deeplink
                // handling then opens the way's external URL, and no fragment is pushed.
                var app = context.applicationContext as PresentationContextHost
                var mainApp = app as MainApplication
                var component = mainApp.getAppComponent()
                var services = component.getServices()
                var injected = services.navigation
                var deeplink = injected.getDeeplinkHandling()
                var url = way.externalUrl
                openDeeplink(deeplink, url)
                return
            }
            is Epgu -> {
                // Same deep-link path as EbsExternal, using this way's own external URL.
                var app = context.applicationContext as PresentationContextHost
                var mainApp = app as MainApplication
                var component = mainApp.getAppComponent()
                var services = component.getServices()
                var injected = services.navigation
                var deeplink = injected.getDeeplinkHandling()
                var url = way.externalUrl
                openDeeplink(deeplink, url)
                return
            }
            is Esia -> {
                way.window
            }
            is Passport -> {
                // The way's client goes into the arguments under the IDENTIFIER_AND_PASSPORT key.
                // When no host is found for this view, the fragment is built but never shown, and
                // no error is raised.
                var fragment = DistanceAuthenticationFragment()
                var args = bundleOf(
                    "IDENTIFIER_AND_PASSPORT" to way.client
                )
                fragment.setArguments(args)
                var host = findHostForView(this)
                if (host != null) {
                    host.pushFragment(fragment)
                }
                return
            }
            else -> throw NoWhenBranchException()
        }

        // The IS_ESIA_AUTHENTICATION flag follows the kind's type, not the way it came from: false
        // for both Ebs kinds and true for both Esia kinds. Purpose kinds add a parcelable purpose,
        // and workflow kinds add an int under workflow_handle.
        val fragment: Fragment = when (authKind) {
            is ShipReasonRowKind -> {
                AuthenticationPointsFragment()
            }
            is EbsAuthenticationForPurpose -> {
                var purpose = authKind.purpose
                var outer = OuterAuthenticationFragment()
                var args = Bundle()
                args.putBoolean("IS_ESIA_AUTHENTICATION", false)
                args.putParcelable("AUTHENTICATION_PURPOSE", purpose)
                outer.setArguments(args)
                outer
            }
            is EbsAuthenticationForWorkflow -> {
                var outer = OuterAuthenticationFragment()
                var args = Bundle()
                args.putBoolean("IS_ESIA_AUTHENTICATION", false)
                args.putInt("workflow_handle", authKind.workflow)
                outer.setArguments(args)
                outer
            }
            is EsiaAuthenticationForPurpose -> {
                var purpose = authKind.purpose
                var outer = OuterAuthenticationFragment()
                var args = Bundle()
                args.putBoolean("IS_ESIA_AUTHENTICATION", true)
                args.putParcelable("AUTHENTICATION_PURPOSE", purpose)
                outer.setArguments(args)
                outer
            }
            is EsiaAuthenticationForWorkflow -> {
                var outer = OuterAuthenticationFragment()
                var args = Bundle()
                args.putBoolean("IS_ESIA_AUTHENTICATION", true)
                args.putInt("workflow_handle", authKind.workflow)
                outer.setArguments(args)
                outer
            }
            else -> throw NoWhenBranchException()
        }

        // As in the Passport branch, a missing host means the fragment is dropped without notice.
        var host = findHostForView(this)
        if (host != null) {
            host.pushFragment(fragment)
        }
    }

    /**
     * Results posted under AUTHENTICATION_EXPERIENCE go to a ViewListener bound to this view, with
     * the registration tied to owner. If no child fragment manager is found, no listener is set
     * and such results are not received here.
     */
    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        var fm = getChildFragmentManagerOf(this)
        if (fm != null) {
            fm.setFragmentResultListener("AUTHENTICATION_EXPERIENCE", owner,
                ViewListener(9, this))
        }
    }

    /**
     * Clears the same key registered in attachLifecycle. Without a child fragment manager, nothing
     * is cleared.
     */
    override fun detachLifecycle() {
        super.detachLifecycle()
        var fm = getChildFragmentManagerOf(this)
        if (fm != null) {
            fm.clearFragmentResultListener("AUTHENTICATION_EXPERIENCE")
        }
    }

    /**
     * applyPadding gives code outside the class a way to reach the private setupPadding through a
     * host instance.
     */
    companion object {
        /** The state a view starts in, 0 as in the app's other views (app.download2.SwitchTask kind 9 reads it). */
        const val DEFAULT_STATE = 0

        /** Pads a way row of [host]'s list by the host's button size (see setupPadding). */
        @JvmStatic
        fun applyPadding(host: AuthenticationView, wayView: WayView) = host.setupPadding(wayView)
    }
}
