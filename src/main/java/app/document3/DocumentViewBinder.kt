/*
 * Routes values delivered through the Callback interface into the document screen of a
 * DecryptionFragment, with the handling chosen by the kind fixed at construction. Kind 0 turns a
 * LoadingState into an info text, a warning or a presentation on the host's surface view, then
 * updates the placeholder list's loading flag. Kind 1 sets the list's message, and any other kind
 * sets its documents. One binder therefore serves one stream of values, so each kind needs its own
 * instance.
 */
package app.document3

import app.auth.outer.PageUtils
import app.guide.state.Decrypting
import app.guide.state.DecryptSubstepKind
import app.guide.state.Finished
import app.guide.state.LoadingState
import app.guide.state.Pending
import app.guide.state.Ready
import app.document2.StickerWithTitle
import app.document4.DocumentListView
import app.util.ResourceUtils
import app.util5.NetworkAndIntentUtils
import request.Callback

class DocumentViewBinder(
    val host: DecryptionFragment,
    val kind: Int
) : Callback {
    /**
     * Each branch casts obj unchecked to the type its kind expects, so a value of another type
     * throws ClassCastException; only kind 1 accepts null.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val loading = obj as LoadingState


                val placeholderView = host.surfaceView.placeholderView as DocumentListView
                // Stays false for every state except Finished, so any other state, including one
                // matched by no branch, clears the list's loading flag at the end.
                var loadingInfo = false

                when (loading) {
                    Pending.pending -> {
                        NetworkAndIntentUtils.setInfoText(host.surfaceView, "Загрузка данных")
                    }
                    is Decrypting -> {
                        val substep = loading.substep
                        val surfaceHost = host.surfaceView
                        when (substep) {
                            DecryptSubstepKind.stage5 -> NetworkAndIntentUtils.setInfoText(surfaceHost, "Загрузка данных")
                            DecryptSubstepKind.stage3 ->NetworkAndIntentUtils.setInfoText(surfaceHost, "Загрузка файлов для расшифровки")
                            DecryptSubstepKind.stage1 ->NetworkAndIntentUtils.setInfoText(surfaceHost, "Загрузка сертификатов для расшифровки")
                            DecryptSubstepKind.stage2 -> NetworkAndIntentUtils.setInfoText(surfaceHost, "Расшифровка файлов")
                            DecryptSubstepKind.stage7 -> NetworkAndIntentUtils.setInfoText(surfaceHost, "Отправка файлов")
                            // The failure substep is the only one that shows a warning instead of
                            // an info text; it hands the warning a DecryptionAction built with 1,
                            // whereas the Ready branch builds one with 0.
                            DecryptSubstepKind.stage4 -> ResourceUtils.showWarning(surfaceHost, "Не удалось выполнить расшифровку", DecryptionAction(host, 1))
                            DecryptSubstepKind.stage6 -> NetworkAndIntentUtils.setInfoText(surfaceHost, "Прерывание расшифровки файлов")
                        }
                    }
                    Pending.active -> {
                        NetworkAndIntentUtils.setInfoText(host.surfaceView, "Ожидание выполнения")
                    }
                    is Finished -> {
                        // Finished clears the surfaced view and passes its own loadingInfo through
                        // to the placeholder list below.
                        host.surfaceView.surfacedView = null
                        loadingInfo = loading.loadingInfo
                    }
                    is Ready -> {
                        val surfaceHost = host.surfaceView
                        val ready = loading as Ready
                        val successfully = ready.successfully
                        val workflowExclamation = host.viewModel.getWorkflowCompleteExclamation()
                        val callback = DecryptionAction(host, 0)
                        // A safe cast, so when support is not a ReadyAnimation the animation model
                        // passed to the presentation is null.
                        val readyConfig = host.viewModel.support as? ReadyAnimation
                        val animationModel = readyConfig?.model
                        val command = ready.command
                        PageUtils.showPresentation(
                            surfaceHost,
                            successfully,
                            workflowExclamation,
                            command,
                            callback,
                            animationModel
                        )
                    }
                }

                // Assigned after the when so it runs for every state, including the Pending and
                // Decrypting states that only display text.
                placeholderView.loading = loadingInfo
            }
            1 -> {
                // The nullable cast lets a null message reach the list, where it replaces any
                // previous one.
                val message = obj as StickerWithTitle?
                (host.surfaceView.placeholderView as DocumentListView).message = message
            }
            else -> {
                // Only the object being a List is checked at runtime, not its element type.
                val documents = obj as List<Nothing>
                (host.surfaceView.placeholderView as DocumentListView).documents = documents
            }
        }
    }
}
