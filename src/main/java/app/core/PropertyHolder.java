/*
 * Keeps a one-element static array of property descriptors, read as properties[0] when
 * EventHandler looks up its ResourceSession.
 */
package app.core;

import Ya.o_2;
import app.coroutine.ViewModelFactory;
import eb.c_2;

public abstract class PropertyHolder {

    public static final c_2[] properties;

    static {
        o_2 property = new o_2(PropertyHolder.class, "wrng", "<v#0>", 1);
        ViewModelFactory.factory.getClass();
        properties = new c_2[]{property};
    }
}
