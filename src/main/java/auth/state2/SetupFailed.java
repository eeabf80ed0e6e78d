package auth.state2;

/** Identification step state: the certificate of the identification setup was rejected. */
public final class SetupFailed implements IdentificationStepState {

    public static final SetupFailed INSTANCE = new SetupFailed();

    private SetupFailed() {
    }

    @Override
    public String toString() {
        return "SetupFailed";
    }
}
