package app.guide.state;

/**
 * A command of the decryption screen: {@link SimpleStep#first} starts the decryption and
 * {@link SimpleStep#second} resets the screen after an error.
 */
public interface Step {
}
