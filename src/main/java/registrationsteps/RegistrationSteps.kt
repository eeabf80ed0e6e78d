package registrationsteps

import auth.state2.RegistrationStep

// The steps of the registration screen: an intro and help, the three phases (personal data,
// documents, confirmation) each with its loading and error states, the profile with the wizard's
// workflows, identification, and the ends of the registration. They travel as
// auth.state2.RegistrationStep, the type RegistrationViewModel publishes and the screen renders
// (ScreenActionHandler kind 4).

/** The introduction shown before the registration starts. */
data object RegistrationIntro : RegistrationStep

/** Help on the registration, shown over the current step. */
data object RegistrationHelp : RegistrationStep

/** The registration failed with [error]. */
data class RegistrationError(val error: Throwable) : RegistrationStep

/** Phase one: the user's personal [data] to fill in. */
data class PersonalDataStep(val data: Any) : RegistrationStep

/** Phase two: the [documents] to read. */
data class DocumentsStep(val documents: Any) : RegistrationStep

/** Phase two while its documents are being loaded. */
data object DocumentsLoading : RegistrationStep

/** Phase two: the documents could not be loaded. */
data class DocumentsError(val error: Throwable) : RegistrationStep

/** Phase three: the [confirmation] of the entered data; ConfirmationPending while it is awaited. */
data class ConfirmationStep(val confirmation: Any) : RegistrationStep

/** Phase three while the confirmation is being sent. */
data object ConfirmationLoading : RegistrationStep

/** Phase three: the confirmation failed with [error]. */
data class ConfirmationError(val error: Throwable) : RegistrationStep

/** The profile: the wizard with the registration's workflows. */
data object ProfileStep : RegistrationStep

/** The user must identify themselves first; [reference] is where the identification is done. */
data class IdentificationRequired(val reference: String) : RegistrationStep

/** The registration is done. */
data object RegistrationCompleted : RegistrationStep

/** The user is asked to confirm cancelling the registration. */
data object CancelConfirmation : RegistrationStep

/** Registration is not available at present. */
data object RegistrationUnavailable : RegistrationStep

/** Registration is blocked for this user. */
data object RegistrationBlocked : RegistrationStep
