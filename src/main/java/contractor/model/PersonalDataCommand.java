package contractor.model;

/**
 * The contractor-invitation command that sends the user's personal data; it carries nothing, so
 * one instance serves every sender.
 */
public final class PersonalDataCommand implements ContractorAction {

    public static final PersonalDataCommand INSTANCE = new PersonalDataCommand();

    private PersonalDataCommand() {
    }

    @Override
    public String toString() {
        return "PersonalDataCommand";
    }
}
