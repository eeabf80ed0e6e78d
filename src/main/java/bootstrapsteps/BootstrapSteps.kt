package bootstrapsteps

import authstate.AuthEvent

// The bootstrap screen's names for the events that the environment checker
// (auth.change.EnvironmentChecker) publishes; the onboarding pages are bootstrap.OnboardingStepStart.

/** The checker has not run yet (stage INTRO): the launch splash, animated below API 31. */
val Splash: AuthEvent get() = authstate.Initial.INSTANCE
/** No stored credentials (stage WELCOME): the welcome screen. */
val Welcome: AuthEvent get() = authstate.Idle
/** The app runs in an emulator or virtual environment and stops here. */
val EmulatorDetected: AuthEvent get() = authstate.Prohibited.INSTANCE
/** The checksum of the device environment is being calculated. */
val SystemCheck: AuthEvent get() = authstate.Progress.INSTANCE
/** The checksum could not be calculated; the user may retry. */
val SystemCheckFailed: AuthEvent get() = environment.HashFailure.INSTANCE
/** The checksum changed since last time; the user has to confirm before the app goes on. */
val ConfirmationRequired: AuthEvent get() = environment.HashChanged.INSTANCE
