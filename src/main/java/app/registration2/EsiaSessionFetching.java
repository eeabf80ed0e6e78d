package app.registration2;

/**
 * Registration substep while the ESIA session for the client's data is being fetched.
 */
public final class EsiaSessionFetching implements RegistrationSubstep {
    public static final EsiaSessionFetching INSTANCE = new EsiaSessionFetching();

    private EsiaSessionFetching() {
    }

    @Override
    public String toString() {
        return "EsiaSessionFetching";
    }
}
