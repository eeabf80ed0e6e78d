package onboarding

/**
 * Onboarding that ends once a certificate is saved in [sessionStore] and handed to
 * [tokenListener]; [completion] is told when [state] reaches COMPLETE, and [proceed] moves on.
 */
interface OnboardingController {
    val sessionStore: Any?
    val tokenListener: Any?
    var state: OnboardingStep
    val completion: Any?

    fun proceed()
}
