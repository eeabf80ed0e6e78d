package support

import app.selection.ReadyAnimationModel

/** What the registration recovery screen shows beside its current step. */
sealed interface WindowSupport

/** The animation of the finished recovery. */
class RecoverySupport(val model: ReadyAnimationModel) : WindowSupport
