/*
 * Two fieldless singletons, STOP and PAUSE, that are told apart only by reference.
 */
package command;

public final class StateCommand implements ActionState {
    public static final StateCommand STOP = new StateCommand();
    public static final StateCommand PAUSE = new StateCommand();
}
