package auth.action;

/** A state of a blank task's progress: none, a running task with its title, a result, or the blank itself. */
public interface TaskState {
}
