package registrationwizard

/** The phase of the registration wizard on screen. */
enum class WizardPhase {
    PHASE1,
    PHASE2,
    PHASE3
}
