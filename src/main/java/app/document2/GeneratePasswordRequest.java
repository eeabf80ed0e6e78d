package app.document2;

/** At the password step, the user asks for a generated password instead of typing one. */
public final class GeneratePasswordRequest implements PasswordInput {

    @Override
    public String toString() {
        return "GeneratePasswordRequest";
    }
}
