package app.document2;

/**
 * What a user identification step asks for next: one of the ways to authenticate, or an account
 * or passport problem that has to be resolved first. The authentication screen shows it.
 */
public interface AuthWay extends AuthenticationData {
}
