package auth.state2;

/** The substep of the guides step: which way of authentication is being viewed. */
public interface AuthenticationKind {
}
