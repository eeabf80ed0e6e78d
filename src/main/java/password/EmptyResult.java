/*
 * Password result with no data, offered as one shared INSTANCE.
 */
package password;

public final class EmptyResult implements PasswordResult {

	public static final EmptyResult INSTANCE = new EmptyResult();

}
