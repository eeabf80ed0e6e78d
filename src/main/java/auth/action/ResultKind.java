/*
 * Task state with three preset instances, FIRST, SECOND and THIRD, told apart only by identity
 * because equals is not overridden.
 */
package auth.action;

public final class ResultKind implements TaskState {

    public static final ResultKind FIRST = new ResultKind();
    public static final ResultKind SECOND = new ResultKind();
    public static final ResultKind THIRD = new ResultKind();

}
