/*
 * Routes values pushed through one Callback entry point to a certificate screen, with the
 * constructor's kind number fixing which value the handler expects. Kind 0 maps each AuthState to
 * what the owner's surfaceView shows, and the same when expression yields the certificateView
 * loading flag. Kinds 1 to 4 copy a nullable value into one certificateView property. Every other
 * kind wraps an Experience in an Authenticate command for the view model, and the handler itself
 * creates a kind 5 instance to receive authentication results. Follow-up actions go to
 * RevokeCertificateAction instances tagged with distinct numbers.
 */
package app.signing

import app.animation.TitleInfoView
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.CacheRequest
import app.document2.Experience
import app.document2.RoleWithTitle
import app.document2.CertificateSection
import app.document2.StickerWithTitle
import app.util4.CommonUtils
import app.util5.setInfoText
import app.util5.refreshVisibility as showSurfacedView
import authstate.AuthState
import authstate.AuthWay
import authstate.Authenticate
import authstate.Authentication
import authstate.AwaitingCompletion
import authstate.CertificateCreating
import authstate.CertificateSigning
import authstate.FileRow
import authstate.Finished
import authstate.Issuing
import authstate.IssuingFailed
import authstate.IssuingRequest
import authstate.ProfileView
import authstate.Ready
import authstate.RequestSending
import documents.DocumentsSigningView
import app.auth.outer.PageUtils
import app.util.ResourceUtils
import app.util.showWarning
import request.Callback
import signing.SigningLoading as DataLoading
import signing.IssuingCertificate as DataPending
import signing.LoadingCertificates as DataReloading
import signing.PreparingCertificate as DataUpdating
import signing.ConsumerSubstep as DocumentsReady
import signing.SigningDocuments as FilesLoading
import signing.RejectedSigning as SigningDeclined
import signing.SigningFailed
import signing.LoadingDocuments as SigningInProgress

/**
 * Keeps no state beyond owner and kind, and kind is read on every invoke, so one instance always
 * handles the same kind of value.
 */
class CertificateStateHandler(val owner: CertificateFragment,
                              val kind: Int): Callback {
    /**
     * o1 is cast without a check to the type its kind expects, so a mismatched value throws. For
     * kind 0 and the else branch a null also throws, while kinds 1 to 4 accept null and store it.
     */
    override fun invoke(o1: Any?) {
        when(kind){
            0->{
                val authState = o1 as AuthState
                owner.run { certificateView }.run {
                    // The when is an expression, so every branch both updates the surface and
                    // yields the new loading value. All branches yield false except Finished,
                    // which passes on authState.loadingInfo, and any unlisted state also gives
                    // false.
                    loading = when (authState) {
                        FileRow ->
                            let {
                                // FileRow, like several later states, only replaces the surface
                                // content with a data-loading text.
                                owner.run { surfaceView }.setInfoText( "Загрузка данных")
                                false
                            }
                        is IssuingRequest ->
                            let {
                                with(owner.run { surfaceView }) {
                                    // This when is a statement, so any substep not listed leaves
                                    // the surface as it is.
                                    when(authState.substep) {
                                        ProfileView->setInfoText( "Загрузка данных")
                                        AuthWay->setInfoText( "Создание запроса на выпуск сертификата")
                                        RequestSending->setInfoText( "Отправка запроса на выпуск сертификата")
                                        // Only the failure substep offers an action, a
                                        // RevokeCertificateAction of kind 5.
                                        IssuingFailed->showWarning("Не удалось создать и отправить запрос на выпуск сертификата",
                                            RevokeCertificateAction(owner, 5))
                                    }
                                }
                                false
                            }
                        is Authentication ->
                            let {
                                // The kind 5 handler passed here falls into the else branch of
                                // invoke, so the Experience it receives goes to the view model as
                                // an Authenticate command.
                                ResourceUtils.showAuthenticationState(
                                    owner.run { surfaceView },
                                    authState.state,
                                    RevokeCertificateAction(owner, 1),
                                    CertificateStateHandler(owner, 5)
                                )
                                false
                            }
                        is Issuing ->
                            let {
                                // authState.delayed is passed on unchanged, and the dialog decides
                                // how to use it.
                                CommonUtils.showCertificateDialog(owner.run { surfaceView }, authState.delayed)
                                false
                            }
                        is CertificateSigning ->
                            let {
                                with(owner.run { surfaceView }) {
                                    // The four loading substeps all show the same text.
                                    // DataPending is matched by type and the other three by
                                    // identity.
                                    when (val substep = authState.substep) {
                                        DataLoading -> setInfoText( "Загрузка данных")
                                        DataReloading -> setInfoText( "Загрузка данных")
                                        DataUpdating -> setInfoText( "Загрузка данных")
                                        is DataPending -> setInfoText( "Загрузка данных")
                                        is DocumentsReady -> {
                                            val archive = substep.documents
                                            val ph = RevokeCertificateAction(owner, 3)
                                            // Stays null when the view model's support is not a
                                            // DocumentsSigning, and the view then gets a null
                                            // state model.
                                            val dialogState = (owner.viewModel.support as? DocumentsSigning)?.listStateModel
                                            // Reuse the documents view already on the surface, otherwise create and attach one
                                            val documentsView = surfacedView as? DocumentsSigningView
                                                ?: DocumentsSigningView(context).also {
                                                    // The confirmation label is set only when the view
                                                    // is created, so a reused view keeps the label it
                                                    // already has.
                                                    it.signItem.label.setText("Подтверждаю, что данные верны")
                                                    (it.context.applicationContext as PresentationContextHost)
                                                        .getAppComponent().presentationComponent().modules.viewSetup
                                                    showSurfacedView(it)
                                                }
                                            // The documents, the signing handler (a
                                            // RevokeCertificateAction of kind 3) and the state
                                            // model are set on every DocumentsReady update,
                                            // whether the view is new or reused.
                                            documentsView.apply {
                                                documents = archive
                                                signingHandler = ph
                                                stateModel = dialogState
                                            }
                                        }
                                        FilesLoading -> {
                                            setInfoText( "Загрузка файлов документов")
                                        }
                                        SigningInProgress -> {
                                            setInfoText( "Подписание документов")
                                        }
                                        // A failed signing shows a warning with a
                                        // RevokeCertificateAction of kind 4, while a declined one
                                        // only shows text.
                                        SigningFailed -> showWarning("Не удалось выполнить подписание",
                                            RevokeCertificateAction(owner, 4))
                                        SigningDeclined -> setInfoText( "Отказ от подписания документов")
                                        else -> Unit
                                    }
                                }
                                false
                            }
                        CertificateCreating ->
                            let {
                                with(owner.run { surfaceView }) {
                                    // Checking the current surfaced view keeps repeated
                                    // CertificateCreating updates from rebuilding the title view.
                                    if (surfacedView !is TitleInfoView) {
                                        val titleInfoView = TitleInfoView(context)
                                        titleInfoView.setTitle("Создание сертификата")
                                        titleInfoView.setInfo("Подпишите документы на получение сертификата")
                                        showSurfacedView(titleInfoView)
                                    }
                                }
                                false
                            }
                        is Ready ->
                            let {
                                // Passes the success flag, the view model's completion text, the
                                // command and a RevokeCertificateAction of kind 2. The animation
                                // model is null unless support is a ReadyAnimation.
                                PageUtils.showPresentation(
                                    owner.run { surfaceView },
                                    authState.successfully,
                                    owner.run { viewModel.getWorkflowCompleteExclamation() },
                                    authState.command,
                                    RevokeCertificateAction(owner, 2),
                                    run {
                                        (owner.viewModel.support as? ReadyAnimation)?.model
                                    }
                                )
                                false
                            }
                        is Finished ->
                            let {
                                // The inner run clears the surfaced view first and then returns
                                // loadingInfo, which becomes the loading value.
                                owner.run { surfaceView }.run {
                                    surfacedView = null
                                    authState.loadingInfo
                                }
                            }
                        // AwaitingCompletion is matched by identity, like FileRow and
                        // CertificateCreating.
                        AwaitingCompletion ->
                            let {
                                with(owner.run { surfaceView }) {
                                    setInfoText( "Ожидание выполнения")
                                }
                                false
                            }
                        else -> false
                    }
                }
            }
            // Kinds 1 to 4 each assign one certificateView property, and a null o1 is stored as
            // null rather than skipped.
            1->{
                owner.certificateView.message = o1 as StickerWithTitle?
            }
            2-> {
                // The cast checks only that the value is a List, not its elements; null clears them.
                @Suppress("UNCHECKED_CAST")
                owner.certificateView.fields = o1 as List<CertificateSection>?
            }
            3-> {
                owner.certificateView.status = o1 as RoleWithTitle?
            }
            4-> {
                owner.certificateView.documentsArchive = o1 as CacheRequest?
            }
            else->{
                // Reached by kind 5, which the Authentication branch creates, and by any other
                // kind number above 4. o1 must be a non-null Experience.
                owner.viewModel.certificateCommand(Authenticate(o1 as Experience))
            }
        }
    }
}
