package app.esia.model;

/** The organization's data for the certificate request is being sent. */
public final class OrganizationInfoSending implements PublishStatus {
    public static final OrganizationInfoSending INSTANCE = new OrganizationInfoSending();

    private OrganizationInfoSending() {
    }

    @Override
    public String toString() {
        return "OrganizationInfoSending";
    }
}
