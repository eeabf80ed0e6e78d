package app.registration2

/** The user steps back on the authorization screen. */
data object Back : Command

/** The user cancels the shown environment info, which resets the welcome session. */
data object Cancel : Command

/** The account of the signed-in user has been loaded and the screen goes on. */
data object AccountLoaded : Command

/** The user enables push notifications for the account. */
data object EnablePush : Command

/** The user deletes the account data. */
data object DeleteAccount : Command

/** The user submits the phone confirmation, which computes the requisites for the registration. */
data object Submit : ActivateSubcommand

/** The user retries the registration check that failed. */
data object RetryAuth : ActivateSubcommand

/** The user asks for the activation code again. */
data object ResendCode : ActivateSubcommand

/** The user steps back from the ESIA registration. */
data object EsiaBack : RegisterAction

/** The phone number is being checked. */
data object CheckPhone : PhoneSubstep
