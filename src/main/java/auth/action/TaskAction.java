package auth.action;

/** A command that the blank screen's view gives its view model, such as {@link EmptyAction}. */
public interface TaskAction {
}
