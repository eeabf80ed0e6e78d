/*
 * Names the wizard's stages in order, from BEGIN through three numbered phases and STEPS to END.
 */
package wizardsteps;

public enum Phase {
    BEGIN,
    PHASE1,
    PHASE2,
    PHASE3,
    STEPS,
    END
}
