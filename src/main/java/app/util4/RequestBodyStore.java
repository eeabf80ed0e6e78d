package app.util4;

/**
 * A request whose HTTP status is turned into an error by DocumentUtilsKt.mapHttpError.
 */
public interface RequestBodyStore {
}
