package app.request;

/**
 * A callback of one argument, as this package's callers name it: the same thing as
 * request.Callback, whose members it has.
 */
public interface Callback<T> extends request.Callback {

    @Override
    T invoke(Object value);
}
