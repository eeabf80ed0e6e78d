package recovery.state

import idpoint.domain_usecase.usecase.identification.IdentificationStep

/** The token is being opened with the password the user entered. */
data object TokenOpening : IdentificationStep

/** The recovery of the identification, for a TLS certificate that is no longer active, starts. */
data object IdentificationRecoveryLaunching : IdentificationStep

/** The user is asked to confirm the recovery of the password. */
data object RecoveryPasswordConfirmation : IdentificationStep

/** The recovery of the password starts. */
data object RecoveryPasswordLaunching : IdentificationStep

/** The user asks to recover the TLS certificate that is no longer active. */
data object RecoverTlsCertificate : Credential

/** The user asks to recover the password. */
data object RecoverPassword : Credential

/** The user confirms the recovery of the password. */
data object ConfirmPasswordRecovery : Credential

/** The user closes the environment info and the identification goes on. */
data object CloseEnvironmentInfo : Credential

/** The user cancels the identification. */
data object Cancel : Credential
