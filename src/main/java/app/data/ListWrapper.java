/*
 * Listable with no elements, so iteration yields nothing. Equality checks only that the other
 * object is a ListWrapper plus the shared Ja.t_2.j, and the hash is fixed at 1.
 */
package app.data;

import java.util.Iterator;

// Always wraps the empty list.
public final class ListWrapper implements Listable {

    @Override
    public boolean equals(Object o) {
        return o instanceof ListWrapper && Ja.t_2.j.equals(Ja.t_2.j);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "ListWrapper(list=" + Ja.t_2.j + ")";
    }

    @Override
    public Iterator iterator() {
        return java.util.Collections.emptyIterator();
    }
}
