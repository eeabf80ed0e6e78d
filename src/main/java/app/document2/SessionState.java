package app.document2;

/**
 * What a screen of the session shows: a section such as the task list or the profile (one object
 * each), or a request for certain workflows ({@link WorkflowRequest}). Screens are built for a
 * state and compared by it.
 */
public interface SessionState {
}
