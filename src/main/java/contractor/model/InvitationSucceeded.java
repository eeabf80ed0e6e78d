package contractor.model;

/** The invitation was sent to the contractor. There is one such state, {@link #INSTANCE}. */
public final class InvitationSucceeded implements ContractorState {
    public static final InvitationSucceeded INSTANCE = new InvitationSucceeded();

    private InvitationSucceeded() {
    }

    @Override
    public String toString() {
        return "InvitationSucceeded";
    }
}
