package bootstrapsteps

/** The step of the app's start-up the screen shows. */
sealed interface BootstrapStep

/** The launch splash, animated below API 31. */
object Splash : BootstrapStep
/** The introductory pages. */
object OnboardingStep : BootstrapStep
object Welcome : BootstrapStep
/** The app runs in an emulator or virtual environment and stops here. */
object EmulatorDetected : BootstrapStep
object SystemCheck : BootstrapStep
object SystemCheckFailed : BootstrapStep
/** The user has to confirm before the app goes on. */
object ConfirmationRequired : BootstrapStep
