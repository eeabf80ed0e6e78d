package bootstrapsteps

import authstate.AuthEvent

// Steps of the app's start-up that the bootstrap screen shows; the onboarding pages are
// bootstrap.OnboardingStepStart.

/** The launch splash, animated below API 31. */
object Splash : AuthEvent
object Welcome : AuthEvent
/** The app runs in an emulator or virtual environment and stops here. */
object EmulatorDetected : AuthEvent
object SystemCheck : AuthEvent
object SystemCheckFailed : AuthEvent
/** The user has to confirm before the app goes on. */
object ConfirmationRequired : AuthEvent
