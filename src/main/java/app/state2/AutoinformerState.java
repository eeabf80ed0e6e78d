package app.state2;

/**
 * The state of the autoinformer call that dictates the activation code: idle, available with its call time, or done.
 */
public interface AutoinformerState {
}
