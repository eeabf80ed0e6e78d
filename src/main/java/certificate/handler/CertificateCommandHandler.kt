/*
 * Turns certificate-request events and user input into screen updates and view-model commands,
 * with kind choosing each instance's role. Kind 0 renders a CertificateEvent onto the screen's
 * surface view and then updates the screen's requestStarted flag. The surface view shows info
 * text, warnings, errors, an authorization web view or an organization list. The kind 0 branch
 * creates kind 1 instances for the web view, which forward an authorization code string as
 * EsiaAuthorize. It also creates kind 2 instances for the organization list, which forward the
 * chosen map as SendClientDataForCertificateRequest. Any kind other than 0 and 1 behaves as kind
 * 2.
 */
package certificate.handler

import idpoint.impl_window.common.common.PresentationContextHost
import error2.ErrorDescription
import error2.ErrorView
import app.esia.model.AuthFailedState
import app.esia.model.Authorization
import app.esia.model.AuthorizationFailed
import app.esia.model.CancelledState
import app.esia.model.CertificateEvent
import app.esia.model.CertificateRequestFailed
import app.esia.model.ClearedState
import app.esia.model.ClientData
import app.esia.model.EsiaAuthorization
import app.esia.model.EsiaAuthorize
import app.esia.model.Finished
import app.esia.model.InactiveState
import app.esia.model.LoadingState
import app.esia.model.NoDataState
import app.esia.model.NotStartedState
import app.esia.model.Organizations
import app.esia.model.PreparingState
import app.esia.model.PublishFailedState
import app.esia.model.ReadyToPublishState
import app.esia.model.SendClientDataForCertificateRequest
import app.esia.model.EmptyListState
import app.esia.model.UnfilledEsiaAccount
import app.util.showWarning
import app.util4.openDeeplink
import app.util5.attachSurfacedView
import app.util5.setInfoText
import app.util5.showAuthError
import app.util5.showOrganizations
import app.util5.showRepeatError
import app.util5.showUnconfirmedError
import app.web.showAuthorizationWebView

/**
 * Every handler built from the same screen shares it, and kind is fixed at construction and
 * matched on each invoke.
 */
class CertificateCommandHandler(
    private val screen: CertificateRequestFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {

                // Local helper; passing null clears the info text, as the ClearedState branch
                // does.
                fun showInfoText(text: String?) {
                    screen.surfaceView.setInfoText(text)
                }

                screen.apply {

                    // Only the preparing, cancelling and finished events clear the flag
                    var declineRequested = true

                    // In kind 0 data must be a CertificateEvent; any other value throws
                    // ClassCastException before anything is shown.
                    when (val event = data as CertificateEvent) {
                        is EsiaAuthorization -> when (val substep = event.substep) {
                            is Authorization -> {
                                val authorizationData = substep.url
                                // The web view receives a kind 1 handler, so the authorization
                                // code it yields goes back to the view model as an EsiaAuthorize
                                // command.
                                val authorizationHandler = CertificateCommandHandler(screen, 1)
                                val authorizationClearHandler = CommandAction(screen, 0)
                                surfaceView.showAuthorizationWebView(
                                    authorizationData,
                                    authorizationHandler,
                                    authorizationClearHandler
                                )
                            }
                            is AuthorizationFailed ->
                                surfaceView.showAuthError(
                                    substep.esiaInvalidCode,
                                    CommandAction(screen, 1)
                                )
                            EmptyListState ->
                                surfaceView.showUnconfirmedError(CommandAction(screen, 2))
                            is UnfilledEsiaAccount ->
                                surfaceView.showRepeatError(substep.data, CommandAction(screen, 3))
                            AuthFailedState ->
                                surfaceView.showWarning(
                                    "Не удалось выполнить авторизацию клиента",
                                    CommandAction(screen, 4)
                                )
                            InactiveState,
                            NoDataState -> {
                                showInfoText("Загрузка данных")
                            }
                        }
                        is ClientData -> when (val substep = event.substep) {
                            is Organizations -> {
                                val organizations = substep.organizations
                                // Each organization picked from the list goes to a kind 2 handler,
                                // which submits it as certificate-request client data.
                                val organizationHandler = CertificateCommandHandler(screen, 2)
                                surfaceView.showOrganizations(organizations, organizationHandler)
                            }
                            is CertificateRequestFailed -> {
                                val certificateRequestError = substep.info
                                val repeatHandler = CommandAction(screen, 5)
                                val surface = surfaceView
                                // Reuse the error view already shown on the surface, if any
                                var errorView = surface.surfacedView as? ErrorView
                                // No ErrorView is available for reuse, so one is created from the
                                // surface's context and attached before it is configured.
                                if (errorView == null) {
                                    errorView = ErrorView(surface.context)
                                    surface.attachSurfacedView(errorView)
                                }
                                // The repeat handler is set on every pass, so a reused view
                                // carries the newest action.
                                errorView.repeatHandler = repeatHandler
                                // Without error info the message alone names likely causes; with
                                // info a short heading is shown and the info is passed as the
                                // error's detail.
                                if (certificateRequestError == null) {
                                    errorView.error = ErrorDescription(
                                        "Не удалось выпустить сертификат. Возможно, указаны неверные данные, или сертификат с такими данными уже выпущен.",
                                        null
                                    )
                                } else {
                                    errorView.error = ErrorDescription(
                                        "Не удалось выпустить сертификат:",
                                        certificateRequestError
                                    )
                                }
                            }
                            ReadyToPublishState -> {
                                showInfoText("Подготовка к выпуску сертификата")
                            }
                            PublishFailedState -> {
                                surfaceView.showWarning(
                                    "Не удалось обработать данные для выпуска сертификата",
                                    CommandAction(screen, 6)
                                )
                            }
                            NotStartedState -> {
                                showInfoText("Загрузка данных")
                            }
                        }
                        is Finished -> {
                            showInfoText("Подготовка к выпуску сертификата")
                            // Throws ClassCastException if the application context does not
                            // implement PresentationContextHost.
                            val presentationHost =
                                requireContext().applicationContext as PresentationContextHost
                            val deeplinkNavigation = presentationHost
                                .appComponent()
                                .navigationComponent()
                                .deeplinkNavigation
                            // The finished event carries the deeplink command, which is opened
                            // through the app's deeplink router.
                            openDeeplink(deeplinkNavigation.router, event.command)
                            declineRequested = false
                        }
                        LoadingState -> {
                            showInfoText("Загрузка данных")
                        }
                        PreparingState -> {
                            showInfoText("Подготовка к выпуску сертификата")
                            declineRequested = false
                        }
                        ClearedState -> {
                            showInfoText(null)
                        }
                        CancelledState -> {
                            showInfoText("Прерывание выпуска сертификата")
                            declineRequested = false
                        }
                    }

                    // Written once after the when so each branch only decides the value, e.g.
                    // LoadingState sets requestStarted to true while CancelledState sets it to
                    // false.
                    requestStarted = declineRequested
                }
            }
            1 -> {
                // Kind 1 expects the authorization code as a String; any other type throws
                // ClassCastException.
                val authorizationCode = data as String
                val authorizeCommand = EsiaAuthorize(authorizationCode)
                screen.viewModel.command(authorizeCommand)
            }
            else -> {
                // Every kind other than 0 and 1 lands here and expects a Map; the cast does not
                // check key or value types.
                val organization = data as Map<*, *>
                val initializeCommand = SendClientDataForCertificateRequest(organization)
                screen.viewModel.command(initializeCommand)
            }
        }
    }
}
