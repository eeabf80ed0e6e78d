package Ja;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A read-only collection view of an array, used to hand an array to a collection constructor.
 * isVarargs tells that the array was made for a varargs call and belongs to this view alone, so
 * toArray may return it without a copy.
 */
public final class g_2 extends AbstractCollection {
    public final Object[] values;
    public final boolean isVarargs;

    public g_2(Object[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public boolean isEmpty() {
        return values.length == 0;
    }

    @Override
    public boolean contains(Object o) {
        return Arrays.asList(values).contains(o);
    }

    @Override
    public Object[] toArray() {
        if (isVarargs && values.getClass() == Object[].class) {
            return values;
        }
        return Arrays.copyOf(values, values.length, Object[].class);
    }
}
