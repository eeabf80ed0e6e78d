/*
 * Turns values pushed by the fragment's observers into updates on the surface host's placeholder
 * CertificateView, or into view-model commands, picking the branch from the caseIndex fixed at
 * construction. invoke delegates to handle and always returns Unit. For a step value, each branch
 * shows a loading message, a warning, a dialog or a presentation on the host, and then the
 * certificate view's loading flag is written last. Picking an option from a FileRow list loops
 * back into this class with case 3, which reaches the else branch and sends an
 * ItemSelectedCommand.
 */
package app.bravario

import app.auth.outer.PageUtils
import app.document2.CertificateSection
import app.document2.Experience
import app.document2.StickerWithTitle
import app.bravario.step.AnchorHelper
import app.bravario.step.ByteUtils
import app.bravario.step.CursorUtils
import app.bravario.step.FileRow
import app.bravario.step.ForeignKeyReader
import idpoint.domain_usecase.usecase.transport_certificate.ItemSelectedCommand
import app.bravario.step.MessageDialog
import app.bravario.step.CandidateState
import app.bravario.step.CustomerRow
import app.bravario.step.EnterKeyListener
import app.bravario.step.IssuingSubstep
import app.bravario.step.ProfileView
import app.bravario.step.SendingRequestKind
import app.bravario.step.ShipReasonRowKind
import idpoint.domain_usecase.usecase.transport_certificate.SupportStep
import idpoint.domain_usecase.usecase.transport_certificate.TransportCertificateStep as BravaRioStep
import app.bravario.step.WaitingStep
import app.util.ResourceUtils
import app.util4.CommonUtils
import helpers.showLoading
import app.ui.info.CertificateView

// Callback shared by [BravaRioFragment]: case 0 renders a transport certificate step,
// case 1 sets the certificate view's message, case 2 its fields, any other case forwards the
// selected [Experience] to the view model.
class CertificateActionHandler(
    val owner: BravaRioFragment,
    val caseIndex: Int,
) : request.Callback {
    /** The fragment's observers (ObserverWrapper) hand each value over as a request.Callback. */
    override fun invoke(value: Any?): Any? {
        handle(value)
        // The result is discarded by design, so Unit is returned whatever branch ran.
        return Unit
    }

    private fun handle(value: Any?) {
        when (caseIndex) {
            0 -> {
                // A non-null cast, so a null or non-step value throws instead of being ignored.
                val step = value as BravaRioStep
                val host = owner.surfaceHost()
                val certificate = host.placeholderView as CertificateView
                // Defaults to false so that every step except AnchorHelper clears the view's
                // loading flag at the end.
                var loading = false
                // ByteUtils and WaitingStep are matched by equality as single instances, and the
                // other steps by type with a smart cast.
                when (step) {
                    ByteUtils -> {
                        host.showLoading("Загрузка данных")
                    }
                    is FileRow -> {
                        // Case 3 is not matched by 0, 1 or 2, so this handler takes the else
                        // branch and forwards the chosen Experience to the view model.
                        val selectHandler = CertificateActionHandler(owner, caseIndex = 3)
                        ResourceUtils.showAuthenticationState(host, step.options, BravaRioClickHandler(owner, 0), request.Callback { selectHandler(it) })
                    }
                    is ForeignKeyReader -> {
                        when (step.state) {
                            MessageDialog -> host.showLoading("Загрузка данных")
                            EnterKeyListener -> host.showLoading("Создание запроса на выпуск сертификата")
                            SendingRequestKind -> host.showLoading("Отправка запроса на выпуск сертификата")
                            IssuingSubstep -> {
                                ResourceUtils.showWarning(host, "Не удалось создать и отправить запрос на выпуск сертификата", BravaRioClickHandler(owner, 2))
                            }
                        }
                    }
                    is ShipReasonRowKind -> {
                        CommonUtils.showCertificateDialog(host, step.certificate)
                    }
                    is CursorUtils -> {
                        when (step.state) {
                            ProfileView -> host.showLoading("Загрузка и регистрация сертификата")
                            CandidateState -> host.showLoading("Подтверждение сертификата")
                            CustomerRow -> {
                                ResourceUtils.showWarning(host, "Не удалось обработать полученный сертификат", BravaRioClickHandler(owner, 3))
                            }
                        }
                    }
                    is SupportStep -> {
                        val presenter = host
                        val viewModel = owner.getViewModel()
                        val exclamation = viewModel.workflowCompleteExclamation
                        val allDay = BravaRioClickHandler(owner, 1)
                        // The view model holds a ReadyAnimation while the step is a SupportStep.
                        val readyAnimation = viewModel.support as? ReadyAnimation
                        val model = readyAnimation?.model
                        // complete picks the indicator, and the description is the deeplink opened.
                        PageUtils.showPresentation(presenter, step.complete, exclamation, step.description, allDay, model)
                    }
                    is AnchorHelper -> {
                        // Clears whatever view was surfaced, leaving only the certificate view
                        // driven by the step's loading value.
                        host.surfacedView = null
                        loading = step.loading
                    }
                    WaitingStep -> {
                        host.showLoading("Ожидание выполнения")
                    }
                }
                // Runs after every branch, so a step shown as a dialog or warning still resets the
                // flag unless it was an AnchorHelper.
                certificate.loading = loading
            }
            1 -> {
                // A nullable cast, so a null value clears the message rather than failing.
                val sticker = value as StickerWithTitle?
                val host = owner.surfaceHost().placeholderView as CertificateView
                host.message = sticker
            }
            2 -> {
                // Only the List type is checked at runtime, so a list of another element type
                // fails later, when its elements are read.
                @Suppress("UNCHECKED_CAST")
                val fields = value as List<CertificateSection>?
                val host = owner.surfaceHost().placeholderView as CertificateView
                host.fields = fields
            }
            else -> {
                // Reached for case 3 and any other index not handled above, and a null value
                // throws here.
                val item = value as Experience
                val viewModel = owner.getViewModel()
                viewModel.bravaRioCommand(ItemSelectedCommand(item))
            }
        }
    }

}
