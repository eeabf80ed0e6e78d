package app.request;

/**
 * An action without arguments, as this package's callers name it: the same thing as
 * request.Action, whose members it has. perform runs it too.
 */
public interface Action extends request.Action {
    default Object perform() {
        return invoke();
    }
}
