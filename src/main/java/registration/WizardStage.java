/*
 * Three wizard stages, declared as WIZARD, READY and COMPLETE.
 */
package registration;

public enum WizardStage {
    WIZARD,
    READY,
    COMPLETE
}
