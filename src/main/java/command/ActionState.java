package command;

/** A step of the certificate issuing screen, which its view model passes on. */
public interface ActionState {
}
