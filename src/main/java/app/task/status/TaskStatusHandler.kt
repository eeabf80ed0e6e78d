/*
 * Renders a task's status on the host fragment's surface view, acting as a Callback whose integer
 * mode picks what it does. In mode 0 the incoming value is a Result state. Each state leads to a
 * warning, an info text, a web view, a presentation, or a cleared surfaced view, and the
 * placeholder TaskStatusView's loading flag is then set from that state. Any other mode treats the
 * value as a StickerWithTitle and puts it on the same TaskStatusView as its message.
 */
package app.task.status

import app.auth.outer.PageUtils
import app.cache.RequestUtils
import app.document2.StickerWithTitle
import app.util.ResourceUtils
import app.util5.AppUtils3
import app.util5.NetworkAndIntentUtils
import request.Callback
import state.ExternalActivity
import state.Finished
import state.Phase
import state.Ready
import state.Result
import state.Review
import ui.sticker.TaskStatusView

/**
 * The mode is fixed for each instance: 0 selects state rendering, and every other value selects
 * message display.
 */
class TaskStatusHandler(
    private val host: RegistrationFragment2,
    private val mode: Int
) : Callback {

    override fun invoke(value: Any) {
        when (mode) {

            // =====================================================================
            // MAIN RENDER
            // =====================================================================
            0 -> {

                // The cast throws ClassCastException if mode 0 receives anything other than a
                // Result.
                val state = value as Result

                val statusView = host.surfaceView.placeholderView as TaskStatusView
                // Only Finished changes this. Every other state leaves it false, so the assignment
                // after the when turns the loading indicator off.
                var showLoading = false

                // A Result that matches none of these branches draws nothing and only turns
                // loading off.
                when (state) {

                    Phase.loading -> {
                        // Unlike the other phases, this one shows a warning rather than an info
                        // text, and it wires ExternalCommandHandler with mode 0 as the warning's
                        // action.
                        ResourceUtils.showWarning(
                            host.surfaceView,
                            "Данные для оформления услуги недоступны",
                            ExternalCommandHandler(host, 0)
                        )
                    }

                    Phase.initial -> {
                        NetworkAndIntentUtils.setInfoText(
                            host.surfaceView,
                            "Получение данных для оформления услуги"
                        )
                    }

                    Phase.failure -> {
                        NetworkAndIntentUtils.setInfoText(
                            host.surfaceView,
                            "Ожидание выполнения"
                        )
                    }

                    Phase.success -> {
                        NetworkAndIntentUtils.setInfoText(
                            host.surfaceView,
                            "Загрузка данных"
                        )
                    }

                    is Review -> {

                        // There are three cases. A null description gives a short fixed text, an
                        // empty string gives a long fixed explanation, and any other string is
                        // shown as given. The last two cases go through RequestUtils rather than
                        // NetworkAndIntentUtils.
                        val info = state.description

                        if (info == null) {
                            NetworkAndIntentUtils.setInfoText(
                                host.surfaceView,
                                "Проверка данных"
                            )
                        } else if (info.isEmpty()) {
                            RequestUtils.setInfoText(
                                host.surfaceView,
                                "Для завершения оформления услуги необходимо проверить ваши данные, это может занять некоторое время. Мы отправим вам уведомление, когда оформление услуги будет завершено."
                            )
                        } else {
                            RequestUtils.setInfoText(
                                host.surfaceView,
                                info
                            )
                        }
                    }

                    is ExternalActivity -> {
                        AppUtils3.showWebView(host.surfaceView, state.activity)
                    }

                    is Ready -> {
                        // The last argument is supportState's model only when supportState is a
                        // ReadyAnimation; otherwise it is null. ExternalCommandHandler with mode 1
                        // is passed in to handle the command.
                        PageUtils.showPresentation(
                            host.surfaceView,
                            state.successfully,
                            host.viewModel.workflowCompleteExclamation,
                            state.command,
                            ExternalCommandHandler(host, 1),
                            (host.viewModel.supportState as? ReadyAnimation)?.model
                        )
                    }

                    is Finished -> {
                        // Removes any view set on surfacedView.
                        host.surfaceView.surfacedView = null
                        // This is the only branch that can leave the indicator on, and only when
                        // loadingInfo is true.
                        showLoading = state.loadingInfo
                    }
                }

                statusView.loading = showLoading
            }

            // =====================================================================
            // MESSAGE
            // =====================================================================
            else -> {

                // A value that is not a StickerWithTitle throws ClassCastException here.
                val msg = value as StickerWithTitle

                val statusView = host.surfaceView.placeholderView as TaskStatusView
                statusView.message = msg
            }
        }
    }
}
