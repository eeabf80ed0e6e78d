package app.bravario;

/**
 * What the transport certificate screen keeps beside its current step to show it, such as the
 * model of the ready animation.
 */
public interface Support {
}
