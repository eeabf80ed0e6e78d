package app.coroutine;

/** The null and equality checks of {@link Intrinsics}, under the name that some callers use. */
public final class ParameterChecks extends Intrinsics {

    private ParameterChecks() {
    }
}
