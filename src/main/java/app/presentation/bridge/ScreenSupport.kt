package app.presentation.bridge

import app.password2.PasswordCandidate
import app.selection.ReadyAnimationModel
import app.selection.TextInputModel

/** What the password update screen shows beside its step: an input, a candidate, or the ready animation. */
sealed interface ScreenSupport

/** The password input of the step. */
data class TextInputSupport(val model: TextInputModel) : ScreenSupport

/** The generated password candidate of the step. */
data class CandidateSupport(val candidate: PasswordCandidate) : ScreenSupport

/** The animation of the finished change. */
data class ReadySupport(val model: ReadyAnimationModel) : ScreenSupport
