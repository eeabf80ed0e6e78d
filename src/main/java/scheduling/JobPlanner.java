package scheduling;

/**
 * Plans the jobs that upload stored events to their backends.
 */
public interface JobPlanner {
}
