package app.coroutine;

import Ya.o_2;

/** A delegated local variable's description ({@link o_2}) under the name some callers use. */
public final class MainItemKind extends o_2 {

    public MainItemKind(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
