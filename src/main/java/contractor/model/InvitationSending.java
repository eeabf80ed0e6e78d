package contractor.model;

/** The invitation to the chosen abonent is being sent. There is one such state, {@link #INSTANCE}. */
public final class InvitationSending implements ContractorState {
    public static final InvitationSending INSTANCE = new InvitationSending();

    private InvitationSending() {
    }

    @Override
    public String toString() {
        return "InvitationSending";
    }
}
