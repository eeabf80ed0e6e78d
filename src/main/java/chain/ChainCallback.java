package chain;

import request.Callback;

/**
 * Hands a load's outcome on to the next step. Kind 13: the wizard's workflow load answers with the
 * loaded list, or null after a failure (which its loader reports itself); the next step gets
 * whether the list arrived.
 */
public final class ChainCallback implements Callback {
    public final int kind;
    public final Callback next;

    public ChainCallback(int kind, Callback next) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public Object invoke(Object loaded) {
        return next.invoke(Boolean.valueOf(loaded != null));
    }
}
