package app.common;

import app.step.ResultEvent;

/**
 * The result of a certificate request subprocess that ended without one (the reissued TLS
 * certificate could not be verified), so its listener stops waiting. One object, {@link #INSTANCE}.
 */
public final class Empty implements ResultEvent {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }

    @Override
    public String toString() {
        return "Empty";
    }
}
