package support;

/**
 * What the decryption screen shows beside its current step, such as the ready animation
 * ({@link app.document3.ReadyAnimation}).
 */
public interface AnimationSupport {
}
