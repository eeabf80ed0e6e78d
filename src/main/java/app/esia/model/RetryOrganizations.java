package app.esia.model;

/** The command to fetch the client's organizations again after a failure. */
public final class RetryOrganizations implements EsiaCommand {
    public static final RetryOrganizations INSTANCE = new RetryOrganizations();

    private RetryOrganizations() {
    }

    @Override
    public String toString() {
        return "RetryOrganizations";
    }
}
