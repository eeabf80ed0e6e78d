package authstate;

/**
 * What the environment check of the password change flow publishes to its screen: its start, a
 * check in progress, a prohibited device, a hash result, or idle when there is nothing to check.
 */
public interface AuthEvent {
}
