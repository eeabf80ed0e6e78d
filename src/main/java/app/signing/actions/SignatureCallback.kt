/*
 * Routes each value a fragment observes to a matching update of that fragment's views, with the
 * integer passed at construction choosing how the untyped argument is cast and handled. Signing
 * events are reduced to a single loading flag for the document list, and along the way they swap
 * the content shown in the surface view. Actions created here carry their own integer ids and call
 * back into the same fragment. One branch creates another instance of this callback, so a
 * signature chosen in the signing view comes back through this class and is forwarded to the view
 * model as a command.
 */
package app.signing.actions

import app.auth.outer.PageUtils
import app.document.list.FirstItemTracker
import esign.substep.SubstepWrapper as DocumentsEvent
import app.signature.DocumentsFailed
import esign.substep.SubstepStarted as DocumentsIdle
import esign.substep.DocumentsViewed as DocumentsLoaded
import app.signature.DocumentsUnknown
import signing.SigningLoading as IdleSubstep
import esign.substep.SubstepInitial as Loading
import signing.LoadingCertificates
import esign.substep.SubstepCompletion as LoadingChanged
import signing.SigningDocuments as LoadingFiles
import signing.PreparingCertificate
import signing.ConsumerSubstep as SelectingSubstep
import signature.RejectDocumentsCommand as SignatureCommand
import signing.LoadingDocuments as Signing
import signing.IssuingCertificate as SigningCertificate
import esign.substep.SubstepEvent as SigningEvent
import signing.SigningFailed
import signing.RejectedSigning as SigningRejected
import esign.substep.SigningSubstepEvent as SigningStepEvent
import esign.substep.SubstepNone as WaitingForExecution
import esign.substep.SubstepReport as WorkflowComplete
import app.document2.StickerWithTitle
import app.document2.Document
import app.util.showWarning
import app.util4.openDeeplink
import app.util5.refreshVisibility
import app.util5.ViewUtils2.getSigningNote as selectedDocumentsSticker
import app.util5.setInfoText
import app.util5.ApduDocumentHelper.Companion.showDocumentsView
import app.util5.ApduDocumentHelper.Companion.showSigningView
import app.util5.ViewUtils2.getDocumentStatus as signingDocumentsSticker
import idpoint.impl_window.common.common.PresentationContextHost
import app.document4.DocumentListView
import android.app.Qualification

/**
 * Handles the values observed by [DocumentsFragment]; [messageId] selects which one:
 * 0 signing events, 1 contractor, 2 documents, 3 message, otherwise a signature to submit.
 */
class SignatureCallback(
    private val fragment: DocumentsFragment,
    private val messageId: Int,
) : (Any?) -> Unit {
    /**
     * The argument is cast without checking, so a value of the wrong type for the configured id
     * fails with ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (messageId) {
            0 -> {
                // Each inner branch must yield a Boolean; that result becomes the list's loading
                // flag after the when.
                val event = arg as SigningEvent
                val view = fragment.documentListView
                val model = fragment.viewModel
                // Null unless the view model's support object is a ReadyAnimation; only the
                // WorkflowComplete branch reads it, and it tolerates null.
                val provider = model.support as? ReadyAnimation
                // Every branch here yields false except LoadingChanged, so only that event can
                // switch the document list into the loading state; any other event clears it.
                val loading =
                    when (event) {
                        Loading.INSTANCE -> {
                            fragment.surfaceView.setInfoText("Загрузка данных")
                            false
                        }

                        is SigningStepEvent -> {
                            // A step that matches none of these cases leaves the surface unchanged
                            // and still clears the loading flag.
                            when (val step = event.step) {
                                IdleSubstep -> {
                                    fragment.surfaceView.setInfoText("Загрузка данных")
                                    false
                                }

                                is SelectingSubstep ->
                                    step.run {
                                        // Direct selection shows a documents view wired to action
                                        // id 3; otherwise a signing view is shown with action id 4
                                        // and a callback that submits signatures.
                                        if (isDirect) {
                                            val sticker =
                                                selectedDocumentsSticker(qualification, signerRole)

                                            // Id 3 identifies this action inside
                                            // SignatureCommandAction; the ids used in this file
                                            // run from 0 to 5.
                                            val command =
                                                SignatureCommandAction(fragment, 3)

                                            // Null when the support object is not
                                            // DocumentsSigning; the null is passed to the view as
                                            // is.
                                            val listContract =
                                                (model.support as? DocumentsSigning)?.listStateModel

                                            showDocumentsView(
                                                fragment.surfaceView,
                                                documents,
                                                sticker,
                                                command,
                                                listContract,
                                            )

                                            false
                                        } else {
                                            val application =
                                                fragment.requireContext().applicationContext

                                            val cryptoApplication =
                                                (application as PresentationContextHost).trustCryptoApplication

                                            val cryptoPort = cryptoApplication.cryptoPort

                                            val infrastructure = cryptoPort.infrastructure

                                            val environment = infrastructure.environment

                                            // Uses the signing variant of the sticker, whereas the
                                            // direct branch uses the selected-documents variant,
                                            // with the same qualification and role inputs.
                                            val sticker =
                                                signingDocumentsSticker(qualification, signerRole)

                                            // True only for Qualification.UNQUALIFIED; any other
                                            // qualification passes false.
                                            val unqualified =
                                                qualification == Qualification.UNQUALIFIED

                                            val command =
                                                SignatureCommandAction(fragment, 4)

                                            // Id 4 falls through to the final else branch of
                                            // invoke, so whatever the signing view passes to this
                                            // callback must be a non-null String signature.
                                            val callback =
                                                SignatureCallback(fragment, 4)

                                            val listContract =
                                                (model.support as? DocumentsSigning)?.listStateModel

                                            // Unlike the direct branch, this one also passes
                                            // whether items are checkable and the signature
                                            // callback.
                                            showSigningView (
                                                fragment.surfaceView,
                                                documents,
                                                isCheckable,
                                                sticker,
                                                unqualified,
                                                command,
                                                callback,
                                                listContract,
                                            )

                                            false
                                        }
                                    }

                                LoadingFiles -> {
                                    fragment.surfaceView.setInfoText("Загрузка файлов документов")
                                    false
                                }

                                LoadingCertificates -> {
                                    fragment.surfaceView.setInfoText(
                                        "Загрузка сертификатов для подписания",
                                    )
                                    false
                                }

                                Signing -> {
                                    fragment.surfaceView.setInfoText("Подписание документов")
                                    false
                                }

                                // The failure warning carries action id 5 as its action.
                                SigningFailed -> {
                                    fragment.surfaceView.showWarning(
                                        "Не удалось выполнить подписание",
                                        SignatureCommandAction(fragment, 5),
                                    )
                                    false
                                }

                                PreparingCertificate -> {
                                    fragment.surfaceView.setInfoText(
                                        "Подготовка к выпуску сертификата",
                                    )
                                    false
                                }

                                is SigningCertificate ->
                                    step.run {
                                        fragment.surfaceView.setInfoText(
                                            "Подготовка к выпуску сертификата",
                                        )
                                        // Casting the application context to
                                        // PresentationContextHost throws if the application does
                                        // not implement it.
                                        val application = fragment.surfaceView.context.applicationContext
                                        val infrastructure =
                                            (application as PresentationContextHost).trustCryptoApplication.cryptoPort.infrastructure
                                        // The info text is set first, so it is already shown
                                        // before the deeplink is handed to the infrastructure
                                        // navigator.
                                        openDeeplink(infrastructure.navigator, deeplink)
                                        false
                                    }

                                SigningRejected -> {
                                    fragment.surfaceView.setInfoText("Отказ от подписания документов")
                                    false
                                }

                                else -> false
                            }
                        }

                        is DocumentsEvent -> {
                            // Failed and unknown results show the same text as the idle result, so
                            // they look alike on screen.
                            when (val state = event.result) {
                                DocumentsIdle.INSTANCE -> {
                                    fragment.surfaceView.setInfoText("Загрузка данных")
                                    false
                                }

                                is DocumentsLoaded -> {
                                    val documents = state.models

                                    val command = SignatureCommandAction(fragment, 1)

                                    val removeCallback = SignatureCommandAction(fragment, 2)

                                    // This branch reads the state model from DocumentsRejecting,
                                    // not DocumentsSigning; it is null for any other support type.
                                    val listContract =
                                        (model.support as? DocumentsRejecting)?.listStateModel

                                    // Reuses the tracker already shown when there is one;
                                    // otherwise a new one is created and installed through
                                    // refreshVisibility, so repeated loads do not stack views.
                                    val listView = fragment.surfaceView.surfacedView as? FirstItemTracker
                                        ?: FirstItemTracker(fragment.surfaceView.context).also {
                                            fragment.surfaceView.refreshVisibility(it)
                                        }

                                    // Documents and both handlers are reset on every load, whether
                                    // the tracker is new or reused; action 1 handles repair and
                                    // action 2 handles deletion.
                                    listView.run {
                                        setDocuments(documents)
                                        repareDocumentsHandler = command
                                        deleteDocumentsHandler = removeCallback
                                        stateModel = listContract
                                    }

                                    false
                                }

                                DocumentsFailed -> {
                                    fragment.surfaceView.setInfoText("Загрузка данных")
                                    false
                                }

                                DocumentsUnknown -> {
                                    fragment.surfaceView.setInfoText("Загрузка данных")
                                    false
                                }

                                else -> false
                            }
                        }

                        is LoadingChanged -> {
                            // Clears whatever content the surface held before the loading flag is
                            // taken from the event.
                            fragment.surfaceView.surfacedView = null
                            // The only branch whose result can be true.
                            event.loadingInfo
                        }

                        WaitingForExecution.INSTANCE -> {
                            fragment.surfaceView.setInfoText("Ожидание выполнения")
                            false
                        }

                        is WorkflowComplete -> {
                            val surfaceView = fragment.surfaceView

                            // The title text comes from the view model, while event.text supplies
                            // the body and event.successfully the outcome.
                            val message = model.getWorkflowCompleteExclamation()

                            val command = SignatureCommandAction(fragment, 0)

                            // Null when provider is null, in which case the presentation gets no
                            // state model.
                            val stateModel = provider?.model

                            // Action id 0 is attached to the completion presentation.
                            PageUtils.showPresentation (
                                surfaceView,
                                event.successfully,
                                message,
                                event.text,
                                command,
                                stateModel,
                            )

                            false
                        }

                        else -> false
                    }

                // Applied after every event, so an event that shows content also ends any earlier
                // loading state.
                view.loading = loading
            }

            1 -> {
                // A nullable String, so null clears the contractor rather than failing.
                val contractor = arg as String?
                fragment.documentListView.contractor = contractor
                (fragment.surfaceView.surfacedView as? DocumentListView)?.let {
                    it.contractor = contractor
                }
            }

            2 -> {
                // The generic cast checks only that the argument is a List; wrong element types
                // surface later, where the elements are read.
                @Suppress("UNCHECKED_CAST")
                val documents = arg as List<Document>
                fragment.documentListView.documents = documents
            }

            3 -> {
                // Null until the workflow is loaded (getDisplay), as the view's message may be.
                val message = arg as StickerWithTitle?
                fragment.documentListView.message = message
            }

            else -> {
                // Reached for every id other than 0 to 3, including 4; a null or non-String
                // argument throws here.
                val signature = arg as String
                // The raw string is wrapped in a command object before it is passed to the view
                // model.
                fragment.viewModel.signatureCommand(SignatureCommand(signature))
            }
        }
    }
}
