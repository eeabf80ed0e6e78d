package app.registration2;

/**
 * What an {@link Activate} command carries, such as the typed code ({@link InputActivationCode}).
 */
public interface ActivateSubcommand {
}
