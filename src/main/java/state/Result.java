package state;

/** A state of a task's status, which its screen renders. */
public interface Result {
}
