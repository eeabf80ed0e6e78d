package auth.state2;

/** A command from the registration screen to its view model. */
public interface RegistrationCommand {
}
