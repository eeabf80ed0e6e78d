package app.common.util;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared empty, read-only list. Its fields are the one instance under the names that callers
 * use; {@code Ja.t_2} is this list under its short name.
 */
public class AuthConstants extends AbstractList<Object> implements RandomAccess, Serializable {

    public static final AuthConstants INSTANCE = new AuthConstants();
    public static final AuthConstants EMPTY = INSTANCE;
    public static final AuthConstants EMPTY_LIST = INSTANCE;
    public static final AuthConstants emptyList = INSTANCE;
    public static final AuthConstants j = INSTANCE;
    public static final AuthConstants DEFAULT = INSTANCE;
    public static final AuthConstants CASE_DEFAULT = INSTANCE;

    protected AuthConstants() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
