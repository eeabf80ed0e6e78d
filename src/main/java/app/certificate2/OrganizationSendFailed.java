package app.certificate2;

/**
 * The certificate request ended because the client's organization data could not be sent. One
 * object, {@link #INSTANCE}.
 */
public final class OrganizationSendFailed implements CertificateResult {
    public static final OrganizationSendFailed INSTANCE = new OrganizationSendFailed();

    private OrganizationSendFailed() {
    }

    @Override
    public String toString() {
        return "OrganizationSendFailed";
    }
}
