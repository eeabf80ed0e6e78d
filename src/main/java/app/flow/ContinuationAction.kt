/*
 * Runs one parameterless action against a bound receiver, chosen by the integer label fixed at
 * construction, so a single reference type can stand in for many different callbacks. Each branch
 * casts the receiver to the type that label expects, so pairing a label with a receiver of another
 * type throws ClassCastException when invoked. Most branches forward to one method. A few carry
 * small flows: reacting to an authorization status, pushing typed input into a bound item and then
 * firing its click listener, gating wizard steps behind a processing flag, packing certificate
 * fields into a fragment result, and launching passport scanning. Labels 17 and 23 return a value;
 * every other label returns Unit.
 */
package app.flow

import app.auth3.AuthorizationHandler
import app.auth3.LambdaHandler
import app.auth5.AuthController
import app.auth5.EventForwarder
import app.cache.ImageRequest
import app.certificate.request.CertificateRequestView
import app.checkout.AuthStatus
import app.common.Disposable
import app.dialog2.SurfaceWindowFragment
import app.form2.NumericCodeView
import app.form2.NumericInputField
import app.form2.PasswordInputField
import app.form2.TextInputField
import app.form2.TextInputView
import app.loader.ResourceLoader
import app.web.WebResourceUtils.prependClassName
import app.presenter.NavigationFragment
import app.recovery.CodeRestoreScreen
import wizardsteps.StepStateListener
import wizardsteps.WizardResetAction
import app.roaming.FieldView
import app.storage.LocationProvider
import app.ui.sheet.SlidingBoxView
import app.update.UpdateSheet
import app.util4.CommonUtils
import app.util4.openDeeplink
import app.util5.MiscUtils
import androidx.core.os.bundleOf
import app.util5.setFragmentResult
import app.wizard.WizardView
import app.session5.ResourceHolder
import idpoint.application.MainApplication
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment
import idpoint.impl_window.window.passport_scanning.PrivaVanFragment
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference; [label] selects which call is made on the receiver.
 */
class ContinuationAction(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int, val label: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), app.request.Action {
    /**
     * Dispatches on label. Labels 3 and 4, 20 and 21, 17 and 23, and 24 to 26 run identical code.
     * Any label other than 0 to 27, including negative ones, lands in the final else branch.
     */
    override fun invoke(): Any? {
        when (label) {
            0 -> {
                val monitor = receiver as NetworkReachabilityMonitor
                monitor.updateNetworkReachability()
            }

            1 -> {
                val authorizationHandler = receiver as AuthorizationHandler
                // The status is read from the authorization manager's target and may be absent. In
                // that case hasResult stays null and neither branch below runs.
                val status = authorizationHandler.storage.authorizationManager.target as AuthStatus?
                val hasResult = if (status != null) MiscUtils.unwrapResult(status) != null else null
                if (hasResult != null) {
                    // When the unwrapped result is present, the handler receives a LambdaHandler
                    // bound to this authorization handler. Otherwise the session is torn down in
                    // order: the client call is cancelled, the session id is cleared, the cache
                    // callback gets null, the authorizer is invoked, and the teardown is logged.
                    if (hasResult) {
                        authorizationHandler.handler?.invoke(LambdaHandler(0, authorizationHandler))
                    } else {
                        authorizationHandler.client.cancel()
                        authorizationHandler.sessionId = null
                        authorizationHandler.cache?.invoke(null)
                        authorizationHandler.authorizer?.invoke()
                        authorizationHandler.network.log("PushNotifications: отмена регистрации приложения для отправки пуш-сообщений")
                    }
                }
            }

            2 -> {
                val updateSheet = receiver as UpdateSheet
                // The instruments come from the application-level presentation context, so the
                // application context must be a MainApplication; any other type throws here.
                val instruments = (updateSheet.context.applicationContext as PresentationContextHost as MainApplication)
                    .presentationContext.coreComponent.instruments
                val locale = (updateSheet.context.applicationContext as PresentationContextHost as MainApplication)
                    .presentationContext.coreComponent.instruments.environment.locale
                // Opens the app's store listing through deeplink handling, building the page
                // address from this app's own package name.
                openDeeplink(instruments.deeplinkHandling, "https://play.google.com/store/apps/details?id=${updateSheet.context.packageName}&hl=ru")
            }

            3 -> {
                val codeRestoreScreen = receiver as CodeRestoreScreen
                codeRestoreScreen.submitCode()
            }

            4 -> {
                val codeRestoreScreen = receiver as CodeRestoreScreen
                codeRestoreScreen.submitCode()
            }

            5 -> {
                val controller = receiver as AuthController
                controller.logger.environmentManager.target
                // The forwarder becomes the session's completion (handler) before the fetch starts:
                // it gets the registered phone number, or null to restart. Nothing happens while a
                // session step is already set.
                val forwarder = EventForwarder(controller, 7)
                val codeStep = controller.codeStep
                // A non-null dispatcher counts as a running step, so a second trigger while a
                // fetch is in flight leaves the existing handler untouched.
                if (codeStep.dispatcher == null) {
                    codeStep.handler = forwarder
                    codeStep.fetchEsiaLink()
                }
            }

            6 -> {
                val textInputView = receiver as TextInputView
                // The updating flag is held only while the input text is pushed into the bound
                // item. It is cleared before the click listener fires, so the listener sees the
                // view in its normal state.
                textInputView.isUpdating = true
                val textItem = textInputView.item
                textItem?.item?.text?.i(textInputView.input.text)
                textInputView.isUpdating = false
                textInputView.item?.item?.clickListener?.invoke()
            }
            7 -> {
                val numericCodeView = receiver as NumericCodeView

                // Notify external listeners
                numericCodeView.active = true
                // The current numeric value is sent as its string form. The click listener
                // afterwards fires only if the bound item and its listener are both present.
                numericCodeView.optionsAndItem?.item?.text?.i(numericCodeView.numericView.numeric.toString())
                numericCodeView.active = false
                numericCodeView.optionsAndItem?.item?.clickListener?.invoke()
            }
            8 -> {
                val passwordInputField = receiver as PasswordInputField

                // Notify external listeners
                passwordInputField.needsRefresh = true
                // Same push-then-notify order as the other input branches, here with the password
                // typed into the input view.
                passwordInputField.item?.text?.i(passwordInputField.inputView.password)
                passwordInputField.needsRefresh = false
                passwordInputField.item?.clickListener?.invoke()
            }
            9 -> {
                val numericInputField = receiver as NumericInputField

                // Notify external listeners; a non-empty number gets the country code prefix
                numericInputField.needsRefresh = true
                // For example, an entered number of 9161234567 is sent as 79161234567. An empty
                // string is sent unchanged, and a null number stays null.
                numericInputField.item?.text?.i(numericInputField.inputView.numeric?.let { if (it.isNotEmpty()) "7$it" else it })
                numericInputField.needsRefresh = false
                numericInputField.item?.clickListener?.invoke()
            }
            10 -> {
                val textInputField = receiver as TextInputField

                // Notify external listeners
                textInputField.needsRefresh = true
                // Plain text is forwarded as is, with no prefix or conversion.
                textInputField.item?.text?.i(textInputField.inputView.text)
                textInputField.needsRefresh = false
                textInputField.item?.clickListener?.invoke()
            }

            11 -> {
                val wizardFragment = receiver as RegistrationWizardBaseFragment
                // Both checks must pass: nothing may be processing, and the wizard must sit on the
                // last enabled step. Processing is set before the hide starts, so repeated taps
                // during the animation are ignored until the flag is reset elsewhere.
                if (!wizardFragment.processing)
                if (wizardFragment.lastEnabledStep == wizardFragment.wizardView.currentStepIndex) {
                    wizardFragment.processing = true
                    WizardView.hideStep(wizardFragment.wizardView, true, WizardResetAction(wizardFragment, 1), 1)
                }
            }

            12 -> {
                val wizardFragment = receiver as RegistrationWizardBaseFragment

                // Processing is claimed before the step is dismissed, and state listeners are
                // notified only after the dismiss call has been issued.
                if (!wizardFragment.processing) {
                    wizardFragment.processing = true
                    WizardView.dismissStep(wizardFragment.wizardView, true, StepStateListener(wizardFragment, 1), 1)

                    wizardFragment.notifyStateChanged()
                }
            }

            13 -> {
                val infoFragment = receiver as CertificateRequestInfoFragment
                val fields = (infoFragment.viewModelDelegate.value as CertificateRequestInfoFragment.FieldsViewModel).fields
                // LinkedHashMap keeps the fields in their listed order. If two fields share a
                // type, the later value replaces the earlier one but keeps the earlier position.
                val fieldValues = LinkedHashMap<Any?, Any?>()
                for (field in fields) {
                    val value = field.value
                    // Fields without a value are dropped. For example, A=x, B=null, C=y yields {A:
                    // x, C: y}.
                    if (value != null) {
                        fieldValues[field.type] = value
                    }
                }
                // The parent receives the map under this request key, stored in the bundle as
                // FIELDS.
                infoFragment.setFragmentResult(
                    "CERTIFICATE_REQUEST_FIELDS_REQUEST_KEY",
                    bundleOf("FIELDS" to fieldValues)
                )
            }

            14 -> {
                val certificateRequestView = receiver as CertificateRequestView
                certificateRequestView.submit()
            }

            15 -> {
                val authFragment = receiver as DistanceAuthenticationFragment
                // Ignores the action while a scan is already running, so only one scanning screen
                // is launched at a time.
                if (!authFragment.getPassportViewModel().isScanning) {
                    // An empty identifier becomes null and stops the flow, just as a missing
                    // passport does.
                    val clientIdentifier = authFragment.getIdentifierAndPassportArgument().identifier.takeIf { it.length > 0 }
                    if (clientIdentifier != null) {
                        val passport = authFragment.getPassportViewModel().passport
                        val issued = passport.issueDate
                        val expiry = passport.expiryDate
                        // A passport is usable only with a number and both dates filled in
                        val validPassport = if (passport.number.length > 0 &&
                            (issued.year != 0 || issued.month != 0 || issued.day != 0) &&
                            (expiry.year != 0 || expiry.month != 0 || expiry.day != 0)
                        ) passport else null
                        // An issue or expiry date whose year, month and day are all zero counts as
                        // unset, so such a passport never reaches the scanner.
                        if (validPassport != null) {
                            // The result key is derived from this fragment, so the scanning screen
                            // reports back to the fragment that started it.
                            val resultRequestKey = prependClassName("PASSPORT_SCANNING", authFragment)
                            val fragment = PrivaVanFragment()
                            fragment.arguments = bundleOf(
                                "CLIENT_IDENTIFIER" to clientIdentifier,
                                "CLIENT_PASSPORT" to validPassport
                            )
                            fragment.arguments?.putString("RESULT_REQUEST_KEY_ARGUMENT", resultRequestKey)
                            CommonUtils.showModalInPocketBox(fragment)
                            // Scanning is marked as started only when the signing request is
                            // accepted. If it is refused, the flag stays false and a later tap can
                            // try again.
                            if (CommonUtils.startSigningRequest(
                                    authFragment,
                                    fragment,
                                    prependClassName("PASSPORT_SCANNING_RESULT", authFragment)
                                )
                            ) authFragment.updateScanning(
                                true
                            )
                        }
                    }
                }
            }

            16 -> {
                val resourceHolder = receiver as ResourceHolder
                // The subscription is dropped before reloading, so the holder no longer keeps the
                // previous one while the new load runs.
                resourceHolder.subscription = null
                (resourceHolder.scheduler.loader as ResourceLoader).load()
            }

            17 -> {
                val locationProvider = receiver as LocationProvider
                // This branch returns the backup location directly instead of falling through to
                // Unit.
                return locationProvider.backupLocation()
            }

            18 -> {
                val surfaceWindowFragment = receiver as SurfaceWindowFragment
                surfaceWindowFragment.applyNavigationBarAppearance()
            }

            19 -> {
                val surfaceWindowFragment = receiver as SurfaceWindowFragment
                surfaceWindowFragment.refreshCaption()
            }

            20 -> {
                val disposable = receiver as Disposable
                disposable.dispose()
            }

            21 -> {
                val disposable = receiver as Disposable
                disposable.dispose()
            }
            22 -> {
                val imageRequest = receiver as ImageRequest
                // Only the bitmap reference is cleared; no other field of the request changes.
                imageRequest.bitmap = null
            }
            23 -> {
                val locationProvider = receiver as LocationProvider
                return locationProvider.backupLocation()
            }
            24 -> {
                val fieldView = receiver as FieldView
                // Refresh goes through the static FieldView.refresh helper rather than a method on
                // the instance.
                FieldView.refresh(fieldView)
            }
            25 -> {
                val fieldView = receiver as FieldView
                FieldView.refresh(fieldView)
            }
            26 -> {
                val fieldView = receiver as FieldView
                FieldView.refresh(fieldView)
            }
            27 -> {
                val navigationFragment = receiver as NavigationFragment
                navigationFragment.onBackPressed()
            }
            28 -> {
                val slidingBoxView = receiver as SlidingBoxView
                // Label 28 and every unmatched label open the sliding box the same way.
                slidingBoxView.onBoxOpening()
            }

            else -> {
                val slidingBoxView = receiver as SlidingBoxView
                slidingBoxView.onBoxOpening()
            }
        }
        // Every branch except 17 and 23 ends here, so callers get Unit as the result.
        return Unit
    }
}
