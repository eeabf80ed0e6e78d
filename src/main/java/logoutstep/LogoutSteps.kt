package logoutstep

/** The step of the logout that its screen shows. */
interface LogoutStep

/** The user is asked to confirm that the app's data is deleted. */
data object DeleteConfirmation : LogoutStep

/** The application is out of date: the session ended and nothing is to be confirmed. */
data object ApplicationOutOfDate : LogoutStep

/** The data of the app is being deleted. */
data object AuthSession : LogoutStep
