package app.document2;

/**
 * A screen request that names one workflow or a list of workflows: the session state a screen is
 * built for (see ScreenFactory.createScreen).
 */
public interface WorkflowRequest extends SessionState {
}
