package contractor.model;

/** The invitation could not be sent. There is one such state, {@link #INSTANCE}. */
public final class InvitationFailed implements ContractorState {
    public static final InvitationFailed INSTANCE = new InvitationFailed();

    private InvitationFailed() {
    }

    @Override
    public String toString() {
        return "InvitationFailed";
    }
}
