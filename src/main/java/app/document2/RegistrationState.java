package app.document2;

/** A status note shown above the registration screens, one at a time: an info or a warning. */
public sealed interface RegistrationState permits InfoState, WarningState {
}
