/*
 * A shared, stateless flow error for a failed crypto engine, reported as "EngineFailed".
 */
package errors;

/**
 * The crypto engine failed.
 */
public final class EngineFailedError extends FlowError {
    /**
     * The only instance, since the constructor is private.
     */
    public static final EngineFailedError INSTANCE = new EngineFailedError();

    private EngineFailedError() {
    }

    @Override
    public String getMessage() {
        return "EngineFailed";
    }

    @Override
    public String toString() {
        return "EngineFailed";
    }
}
