package app.task.status;

/**
 * What the external-task screen shows beside its current step, such as the ready animation
 * ({@link ReadyAnimation}).
 */
public interface DimensionUtils {
}
