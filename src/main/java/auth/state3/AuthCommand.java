package auth.state3;

/** A command from the registration recovery screen to its view model. */
public interface AuthCommand {
}
