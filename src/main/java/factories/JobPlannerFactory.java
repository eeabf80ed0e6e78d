package factories;

/**
 * Builds the {@link scheduling.JobPlanner} on each call to {@link #get}.
 */
public interface JobPlannerFactory extends InstanceFactory {
}
