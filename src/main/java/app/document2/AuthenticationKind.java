package app.document2;

/** How the user authenticates on the next screen: through ESIA, EBS or the agent, and what for. */
public interface AuthenticationKind {
}
