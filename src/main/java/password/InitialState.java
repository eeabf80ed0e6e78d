/*
 * Starting password state with no data, offered as one shared INSTANCE.
 */
package password;

public final class InitialState implements PasswordState {

	public static final InitialState INSTANCE = new InitialState();

}
