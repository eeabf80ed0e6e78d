package task;

/**
 * The owner of a task whose result a ResultCallback delivers; each callback kind reads the owner
 * as its own session or holder type.
 */
public interface TaskOwner {
}
