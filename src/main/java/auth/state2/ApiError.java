package auth.state2;

/**
 * The registration step while the wizard, started with progress, loads the workflows of its chain.
 * One object, {@link #INSTANCE}.
 */
public final class ApiError implements RegistrationStep {
    public static final ApiError INSTANCE = new ApiError();

    private ApiError() {
    }

    @Override
    public String toString() {
        return "ApiError";
    }
}
