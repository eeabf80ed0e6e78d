package auth.state;

/** A step of the ESIA/EBS authorization that the auth presenter publishes to its view. */
public interface AuthResult {
}
