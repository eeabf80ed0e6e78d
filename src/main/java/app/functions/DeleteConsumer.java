package app.functions;

import java.util.function.Consumer;

import request.Callback;

/**
 * A stream Consumer that hands each element to a callback, as FileUtilsKt.deleteRecursively does
 * with the delete step for every path of a walked tree. kind is the number the call site gives.
 */
public final class DeleteConsumer implements Consumer<Object> {
    public final int kind;
    public final Callback action;

    public DeleteConsumer(int kind, Callback action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void accept(Object element) {
        action.invoke(element);
    }
}
