package Ja;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** Removing list elements by a predicate. */
public final class r_2 {

    private r_2() {
    }

    /** Removes every element for which the predicate gives true; true when any was removed. */
    public static boolean p(List list, Function1 predicate) {
        boolean removed = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            if (Boolean.TRUE.equals(predicate.invoke(iterator.next()))) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }
}
