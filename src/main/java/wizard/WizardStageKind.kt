package wizard

/** The kinds of stage a wizard goes through. */
enum class WizardStageKind {
    IDENTIFICATION,
    VELRILOR
}
