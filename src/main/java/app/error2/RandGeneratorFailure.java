package app.error2;

/**
 * The integrity check could not generate a random number.
 */
public final class RandGeneratorFailure extends AppError {
    public static final RandGeneratorFailure INSTANCE = new RandGeneratorFailure();

    private RandGeneratorFailure() {
    }

    @Override
    public String getMessage() {
        return "RandomGeneratingFailed";
    }

    @Override
    public String toString() {
        return "RandomGeneratingFailed";
    }
}
