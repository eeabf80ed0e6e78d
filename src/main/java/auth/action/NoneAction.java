/*
 * Field-less task state used through the shared INSTANCE.
 */
package auth.action;

public final class NoneAction implements TaskState {

    public static final NoneAction INSTANCE = new NoneAction();
}
