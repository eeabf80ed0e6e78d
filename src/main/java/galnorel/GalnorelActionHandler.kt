/*
 * Turns the values published by the Galnorel view model into updates of the fragment's document
 * surface. Each instance casts its single argument to the type that its kind expects. Kind 0 maps
 * each SigningState to info text, a warning, a presentation, a web view or a documents or signing
 * view, and writes back the loading flag. Kinds 1 to 5 copy contractor, documents, archive,
 * message and caption into the fragment. Any other kind becomes a RejectSigning command, so the
 * same handler type also serves as the reject callback of the signing view it creates.
 */
package galnorel

import app.data.CacheRequest
import app.document2.StickerWithTitle
import app.guide.state.DecryptSubstepKind
import app.util.ResourceUtils
import app.document4.DocumentListView
import app.document2.Document
import idpoint.impl_window.common.common.PresentationContextHost
import links.openDeeplink
import android.app.Qualification
import app.cache.RequestUtils
import app.auth.outer.PageUtils
import signing.ConsumerSubstep
import signing.IssuingCertificate
import signing.LoadingCertificates
import signing.LoadingDocuments
import signing.PreparingCertificate
import signing.RejectedSigning
import signing.SigningDocuments
import signing.SigningFailed
import signing.SigningLoading
import app.util5.ApduDocumentHelper
import app.util5.AppUtils3
import app.util5.NetworkAndIntentUtils
import app.util5.ViewUtils2
import app.signing.state.Activity2
import app.signing.state.Decrypting
import app.signing.state.External
import workflow.FileRow
import app.signing.state.Finished
import workflow.LoadingStep
import app.signing.state.Ready
import app.signing.state.RejectSigning
import app.signing.state.Review
import app.signing.state.Signing
import app.signing.state.SigningState
import workflow.UnavailableStep
import workflow.Waiting
import stepsupport.DocumentsStepPresenter
import stepsupport.ReadyStepPresenter

// Observer callbacks of GalnorelFragment; kind selects which view model value is handled.
class GalnorelActionHandler(val fragment: GalnorelFragment, val kind: Int) : (Any?) -> Unit {

    /**
     * Kinds 0 to 5 are the observers registered in GalnorelFragment.onViewCreated. Any other kind,
     * including the 6 passed to the signing view below, sends a rejection command instead of
     * updating the view.
     */
    override fun invoke(p0: Any?) {
        // Each branch casts p0 to the value type of the LiveData it observes, so a handler
        // registered for the wrong source fails with ClassCastException on the first value.
        when (kind) {
            0 -> {
                val p0 = p0 as SigningState
                // The value of this when becomes the loading flag of the placeholder list. Only
                // Finished can set it, by passing its loadingInfo; every other branch sets it to
                // false.
                fragment.documentView.loading = when (p0) {
                    FileRow -> {
                        NetworkAndIntentUtils.setInfoText(fragment.surfaceView, "Загрузка данных")
                        false
                    }
                    is Ready -> {
                        // The presentation gets the Ready command as its deeplink and AuthSession
                        // kind 0 as its action. Its model is null when the current support is not
                        // a ReadyStepPresenter, because the as? cast gives null.
                        PageUtils.showPresentation(
                            surface = fragment.surfaceView,
                            useIndicator = false,
                            caption = fragment.viewModel.workflowCompleteExclamation,
                            deeplink = p0.command,
                            action = AuthSession(fragment, 0),
                            model = (fragment.viewModel.getSupport() as? ReadyStepPresenter)?.value,
                        )
                        false
                    }
                    is Finished -> {
                        // Clearing surfacedView removes whatever earlier state put on the surface,
                        // so a later refreshCaption or kind 1 update finds no surfaced list to
                        // touch.
                        fragment.surfaceView.surfacedView = null
                        p0.loadingInfo
                    }
                    Waiting -> {
                        NetworkAndIntentUtils.setInfoText(fragment.surfaceView, "Ожидание выполнения")
                        false
                    }
                    is Decrypting -> {
                        // Every decrypt substep except stage4 only replaces the info text. stage4
                        // shows a warning whose action is AuthSession kind 1.
                        when (val substep = p0.substep) {
                            DecryptSubstepKind.stage5 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка данных")
                            DecryptSubstepKind.stage3 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка файлов для расшифровки")
                            DecryptSubstepKind.stage1 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка сертификатов для расшифровки")
                            DecryptSubstepKind.stage2 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Расшифровка файлов")
                            DecryptSubstepKind.stage7 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Отправка файлов")
                            DecryptSubstepKind.stage4 -> ResourceUtils.showWarning(
                                fragment.surfaceView,
                                "Не удалось выполнить расшифровку",
                                AuthSession(fragment, 1))
                            DecryptSubstepKind.stage6 -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView,
                                "Прерывание расшифровки файлов")
                        }
                        false
                    }
                    is External -> {
                        // Only UnavailableStep creates an action, AuthSession kind 5. Activity2
                        // hands its activity to a web view on the same surface.
                        when (val substep = p0.substep) {
                            LoadingStep -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка данных")
                            UnavailableStep -> ResourceUtils.showWarning(
                                fragment.surfaceView,
                                "Данные для оформления услуги недоступны",
                                AuthSession(fragment, 5))
                            is Activity2 -> AppUtils3.showWebView(
                                fragment.surfaceView, substep.activity)
                        }
                        false
                    }
                    is Review -> {
                        // null and the empty string are checked before else, so an empty
                        // description is never shown as blank text. For example, a null
                        // description gives the generic text, an empty one gives the fixed long
                        // notice, and any other string is shown as it stands.
                        when (val description = p0.description) {
                            null -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView,
                                "Проверка данных")
                            "" -> RequestUtils.setInfoText(fragment.surfaceView, "Для завершения оформления услуги необходимо проверить ваши данные, это может занять некоторое время. Мы отправим вам уведомление, когда оформление услуги будет завершено.")
                            else -> RequestUtils.setInfoText(fragment.surfaceView, description)
                        }
                        false
                    }
                    is Signing -> {
                        when (val substep = p0.substep) {
                            SigningLoading -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка данных")
                            is ConsumerSubstep -> if (substep.isDirect) {
                                ApduDocumentHelper.showDocumentsView(
                                    fragment.surfaceView,
                                    substep.documents,
                                    ViewUtils2.getSigningNote(substep.qualification, substep.signerRole),
                                    AuthSession(fragment, 2),
                                    (fragment.viewModel.getSupport() as? DocumentsStepPresenter)?.value)
                            } else {
                                // Reads the certificate issuance settings from the application host
                                (fragment.requireContext().applicationContext as PresentationContextHost)
                                    .appComponent().certificates().issuance.settings
                                // The signing view gets the checkable flag, a document status, and
                                // true only for Qualification.UNQUALIFIED. Its reject callback is
                                // a kind 6 handler, which lands in the else branch of this method
                                // and sends RejectSigning.
                                ApduDocumentHelper.showSigningView(
                                    fragment.surfaceView,
                                    substep.documents,
                                    substep.isCheckable,
                                    ViewUtils2.getDocumentStatus(substep.qualification, substep.signerRole),
                                    substep.qualification == Qualification.UNQUALIFIED,
                                    AuthSession(fragment, 3),
                                    GalnorelActionHandler(fragment, 6),
                                    (fragment.viewModel.getSupport() as? DocumentsStepPresenter)?.value)
                            }
                            SigningDocuments -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка файлов документов")
                            LoadingCertificates -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Загрузка сертификатов для подписания")
                            LoadingDocuments -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Подписание документов")
                            SigningFailed -> ResourceUtils.showWarning(
                                fragment.surfaceView,
                                "Не удалось выполнить подписание",
                                AuthSession(fragment, 4))
                            // PreparingCertificate and IssuingCertificate show the same text. Only
                            // the issuing substep then leaves for an external flow.
                            PreparingCertificate -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView, "Подготовка к выпуску сертификата")
                            is IssuingCertificate -> {
                                NetworkAndIntentUtils.setInfoText(
                                    fragment.surfaceView, "Подготовка к выпуску сертификата")
                                // The application context must implement PresentationContextHost;
                                // if it doesn't, this cast throws before the deeplink is opened.
                                val issuance = (fragment.surfaceView.context.applicationContext as PresentationContextHost)
                                    .appComponent().certificates().issuance
                                // The substep's deeplink is opened through the issuance
                                // component's handler rather than through the fragment.
                                issuance.deeplinkHandler.openDeeplink(substep.deeplink)
                            }
                            RejectedSigning -> NetworkAndIntentUtils.setInfoText(
                                fragment.surfaceView,
                                "Отказ от подписания документов")
                        }
                        false
                    }
                    // Any other state leaves the surface as it is and turns loading off.
                    else -> false
                }
            }

            // The contractor is written to both the placeholder and the surfaced list when one is
            // shown, so the list on screen matches what refreshCaption later copies from the
            // placeholder.
            1 -> {
                val p0 = p0 as String?
                fragment.documentView.contractor = p0
                (fragment.surfaceView.surfacedView as? DocumentListView)?.contractor = p0
            }

            2 -> {
                // The cast to List<*> only checks that the value is a list. The element type is
                // unchecked, so a non-Document element fails later, where the list is read.
                val p0 = p0 as List<*>
                @Suppress("UNCHECKED_CAST")
                fragment.documentView.documents = p0 as List<Document>
            }

            3 -> {
                // A null archive is passed through unchanged.
                val p0 = p0 as CacheRequest?
                fragment.documentView.documentsArchive = p0
            }

            4 -> {
                // A null message is passed through unchanged.
                val p0 = p0 as StickerWithTitle?
                fragment.documentView.message = p0
            }

            5 -> {
                // The caption goes through the fragment rather than the list, so the fragment
                // decides how it is displayed.
                val p0 = p0 as String?
                fragment.setCaption(p0)
            }

            else -> {
                // A null reason is allowed and is wrapped as it is into the command sent to the
                // view model.
                val p0 = p0 as String?
                fragment.viewModel.galnorelCommand(RejectSigning(p0))
            }
        }
    }
}
