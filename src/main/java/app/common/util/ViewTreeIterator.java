package app.common.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks one level of elements by kind: kind 0 the items of a list, in order; any other kind the
 * child views of a view group, in order. Removal is not supported.
 */
public final class ViewTreeIterator implements Iterator<Object> {

    public final int kind;
    public final Object source;
    private int index;

    public ViewTreeIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    private int size() {
        return kind == 0 ? ((List) source).size() : ((ViewGroup) source).getChildCount();
    }

    @Override
    public boolean hasNext() {
        return index < size();
    }

    @Override
    public Object next() {
        if (index >= size()) {
            throw new NoSuchElementException();
        }
        int current = index++;
        if (kind == 0) {
            return ((List) source).get(current);
        }
        View child = ((ViewGroup) source).getChildAt(current);
        if (child == null) {
            throw new IndexOutOfBoundsException();
        }
        return child;
    }
}
