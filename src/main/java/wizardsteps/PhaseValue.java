package wizardsteps;

/**
 * A phase of the wizard's steps (common, entity, step, steps) that a view setter is given. Each
 * kind is a value compared on its fields.
 */
public interface PhaseValue {
}
