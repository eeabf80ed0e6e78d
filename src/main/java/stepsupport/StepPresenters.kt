package stepsupport

import app.document.list.DocumentListState
import app.selection.ReadyAnimationModel

/** The model that the workflow screen keeps for its current step, beside the step itself. */
sealed interface StepPresenter

/** The state of the documents list while the documents are signed. */
class DocumentsStepPresenter(val value: DocumentListState) : StepPresenter

/** The animation of the finished workflow. */
class ReadyStepPresenter(val value: ReadyAnimationModel) : StepPresenter
