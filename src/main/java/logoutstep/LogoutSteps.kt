package logoutstep

/** The step of the logout that its screen shows. */
interface LogoutStep

/** The data of the app is being deleted. */
data object AuthSession : LogoutStep
