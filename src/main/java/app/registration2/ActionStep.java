package app.registration2;

/**
 * Step that waits for the user to start the authorization from the welcome screen.
 */
public final class ActionStep implements Step {
    public static final ActionStep INSTANCE = new ActionStep();

    private ActionStep() {
    }

    @Override
    public String toString() {
        return "ActionStep";
    }
}
