/*
 * Common closeable type of PhoneInput and CodeInput; it declares no members of its own.
 */
package authorization.ui;

public interface AuthorizationInput extends AutoCloseable {
}
