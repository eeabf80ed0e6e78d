package app.esia.model;

/** The command to give up the ESIA authorization; the view model leaves it failed. */
public final class CancelAuthentication implements EsiaCommand {
    public static final CancelAuthentication INSTANCE = new CancelAuthentication();

    private CancelAuthentication() {
    }

    @Override
    public String toString() {
        return "CancelAuthentication";
    }
}
