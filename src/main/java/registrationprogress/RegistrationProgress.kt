package registrationprogress

import android.app.WizardStep
import androidx.lifecycle.LiveData
import app.callback2.WizardPresentation
import app.callback2.WizardStepHolder
import app.document2.StickerState
import auth.state2.RegistrationStep
import idpoint.impl_window.window.registration.RegistrationViewModel

// The registration screen (ScreenActionHandler kinds 3 and 4) reads the registration wizard that
// RegistrationViewModel publishes under these names.

/** The registration's progress: the wizard of its workflows as the registration flow presents it. */
typealias RegistrationProgress = WizardPresentation

/** The wizard's stages, one holder per wizard step. */
@Suppress("UNCHECKED_CAST")
val RegistrationProgress.stages: List<WizardStepHolder> get() = steps as List<WizardStepHolder>

/** The step under way, paired with its index, or null when no workflow of the wizard is under way. */
val RegistrationProgress.profile: Ia.f_2? get() = currentStep

/** The title shown once every stage is done. */
val RegistrationProgress.title: String? get() = finalTitle

/** The stage's caption, built once from its step. */
@Suppress("UNCHECKED_CAST")
val WizardStepHolder.caption: Lazy<String?> get() = titleLazy as Lazy<String?>

/** The stage's status sticker, built once from its step's type and state. */
@Suppress("UNCHECKED_CAST")
val WizardStepHolder.status: Lazy<StickerState> get() = stepLazy as Lazy<StickerState>

/** The wizard step the stage stands for. */
val WizardStepHolder.descriptor: WizardStep get() = wizardStep

/** The step's key line, shown under its caption. */
val WizardStep.key: String? get() = info

/** The registration's current step. */
val RegistrationViewModel.stepState: LiveData<RegistrationStep> get() = registrationStep

/** The registration's current progress. */
val RegistrationViewModel.progressState: LiveData<RegistrationProgress> get() = registrationWizard

/** The value last set, or null before the first one. */
fun <T> LiveData<T>.current(): T? = value
