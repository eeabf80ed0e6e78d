package app.scene;

/** Tells the scene that no registration is in progress; the entry screen is then closed. */
public final class NoRegistrationState {
    public static final NoRegistrationState INSTANCE = new NoRegistrationState();

    private NoRegistrationState() {
    }
}
