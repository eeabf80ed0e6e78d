/*
 * Stateless task action reached through the shared INSTANCE.
 */
package auth.action;

public final class EmptyAction implements TaskAction {

    public static final EmptyAction INSTANCE = new EmptyAction();

}
