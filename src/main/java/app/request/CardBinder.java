package app.request;

/**
 * A function of the document form's sheet and of transactions, as this package's callers name
 * it: the same thing as request.CardBinder, whose members it has.
 */
public interface CardBinder<T> extends request.CardBinder {
}
