package wizard

// What the certificate workflow controllers are handed by ScreenActionHandler kinds 16, 17 and
// 22–24: the workflow's state with its date (their handleSubprocessUpdateWorkflowState argument).
typealias WizardScreen = android.app.DatedState
