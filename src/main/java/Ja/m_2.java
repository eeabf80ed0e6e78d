package Ja;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Building lists, and the index overflow failure of indexed loops. */
public final class m_2 {

    private m_2() {
    }

    /** A fixed-size list of the given elements; the empty list for none. */
    public static List j(Object[] elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }

    /** An index counted past Integer.MAX_VALUE. */
    public static void m() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
