package app.detect.state;

/**
 * Why a passport check session ended without a result. Extends Error, like the other error
 * families, so a Failure can carry it.
 */
public abstract class CheckFailure extends Error {
}
