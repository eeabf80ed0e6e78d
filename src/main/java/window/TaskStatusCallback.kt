/*
 * Routes one callback value to one of four UI updates on a BlankFragment, picked by the kind fixed
 * at construction. Kind 0 casts the value to a TaskState and shows it on the fragment's surface
 * host as an info text, a title-and-info card or a presentation. Kind 1 puts a sticker message on
 * the placeholder view, kind 2 sets the fragment title, and any other kind saves the value as
 * workflows through RequestUtils. Every branch casts the value without checking it, so a value of
 * the wrong type throws ClassCastException.
 */
package window

import app.auth.outer.PageUtils
import app.cache.RequestUtils
import app.card.TitleInfoCardView
import app.document2.StickerWithTitle
import app.form2.ActionTask
import app.util5.htmlLinksToSpans
import app.util5.refreshVisibility
import app.util5.setInfoText
import auth.action.Blank
import auth.action.NoneAction
import auth.action.ProgressTask
import auth.action.ResultKind
import auth.action.TaskState
import ui.sticker.TaskStatusView
import android.app.WorkflowsWithWizard
import request.Callback

class TaskStatusCallback(val host: BlankFragment, val kind: Int) : Callback {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as TaskState
                // SECOND, FIRST and THIRD are matched by equality, while Blank, ProgressTask and
                // NoneAction are matched by type. So the order of these checks only matters if a
                // state could satisfy more than one of them.
                if (state == ResultKind.SECOND) {
                    host.surfaceHost().setInfoText("Загрузка данных")
                } else if (state == ResultKind.FIRST) {
                    host.surfaceHost().setInfoText("Загрузка данных")
                } else if (state is Blank) {
                    val surface = host.surfaceHost()
                    // A null name falls back to a default caption, and a null description passes
                    // null to setInfo.
                    val title = state.name ?: "Подготовка услуги"
                    val info = state.description?.htmlLinksToSpans()
                    // The card already on the surface is reused when it is a TitleInfoCardView, so
                    // repeated Blank states update the same card. Otherwise a new card is built
                    // and handed to refreshVisibility.
                    val existing = surface.getSurfacedView() as? TitleInfoCardView
                    val card = existing ?: TitleInfoCardView(surface.context).also {
                        surface.refreshVisibility(it)
                    }
                    card.setTitle(title)
                    card.setInfo(info)
                } else if (state is ProgressTask) {
                    // Without the indicator no caption is shown, so none is given.
                    PageUtils.showPresentation(
                        host.surfaceHost(),
                        false,
                        "",
                        state.content,
                        ActionTask(7, host),
                        host.viewModel.activeTask?.model
                    )
                } else if (state is NoneAction) {
                    host.surfaceHost().setInfoText("Выполнено")
                } else if (state == ResultKind.THIRD) {
                    host.surfaceHost().setInfoText("Ожидание выполнения")
                } else {
                    // Any other state throws NoWhenBranchMatchedException, so a new TaskState kind
                    // needs its own branch here.
                    throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                val message = value as StickerWithTitle
                (host.surfaceHost().getPlaceholderView() as TaskStatusView).message = message
            }
            2 -> {
                // A null value falls back to the default title.
                host.setTitle((value as String?) ?: "Ожидание")
            }
            else -> {
                RequestUtils.saveWorkflowsWithWizard(host, value as WorkflowsWithWizard)
            }
        }
    }
}
