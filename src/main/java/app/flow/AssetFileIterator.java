/*
 * One iterator class with two modes, picked by the constructor. Kind 0 lists every asset path
 * under the AssetFilesAccess's filePaths into a list at construction, then yields one
 * AssetFileAccess per path. Kind 1 walks a view hierarchy depth-first, pushing the current
 * iterator onto a stack held in source whenever a returned ViewGroup has children. When the
 * current iterator runs dry, the parents on that stack are popped and resumed. remove throws in
 * both modes.
 */
package app.flow;

import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtilsKt;
import app.common.util.ViewTreeIterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import app.util4.DocumentUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class AssetFileIterator implements Iterator<Object>, KMappedMarker {
    public final int kind;
    /**
     * Kind 0 holds the AssetFilesAccess being listed; kind 1 holds a stack of parent iterators
     * waiting to resume.
     */
    public final Iterable source;
    /**
     * Kind 0 iterates the collected path strings; kind 1 iterates the current level of the view
     * tree.
     */
    public Iterator iterator;

    public AssetFileIterator(AssetFilesAccess iterable) {
        kind = 0;
        this.source = iterable;
        AssetManager assets = iterable.assets;
        ArrayList list = new ArrayList();
        try {
            for (String path : iterable.filePaths) {
                // Fills the shared list path by path in order, so the iterator yields the folders
                // in filePaths order.
                DocumentUtilsKt.listAssetsRecursive(assets, path, list);
            }
        } catch (java.io.IOException e) {
            // An unreadable asset folder fails the listing as it is, unchecked.
            throw AssetFileIterator.<RuntimeException>rethrow(e);
        }
        this.iterator = list.iterator();
    }

    public AssetFileIterator(ViewTreeIterator iterator) {
        kind = 1;
        source = new ArrayList();
        this.iterator = iterator;
    }

    public final boolean hasNext() {
        Iterator iterator;
        switch (kind) {
            case 0:
                iterator = this.iterator;
                break;
            default:
                iterator = this.iterator;
                break;
        }
        return iterator.hasNext();
    }

    public final Object next() {
        switch (kind) {
            case 0:
                return new AssetFileAccess(((AssetFilesAccess) source).assets, (String) this.iterator.next());
            default:
                Object next = iterator.next();
                ViewGroup viewGroup = null;
                View view = (View) next;
                if (view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) view;
                }
                Iterator it = null;
                if (viewGroup != null) {
                    it = new ViewTreeIterator(1, viewGroup);
                }
                // Descends into child views first, then resumes the parent iterators once exhausted.
                List list = (List) source;
                if (it != null && it.hasNext()) {
                    list.add(this.iterator);
                    this.iterator = it;
                } else {
                    // Pops parents until one still has elements or the stack is empty, so hasNext
                    // covers the rest of the whole tree. For example, after the last child of a
                    // group, that group's spent iterator is dropped and its parent's iterator
                    // resumes.
                    while (!this.iterator.hasNext() && !list.isEmpty()) {
                        this.iterator = (Iterator) CollectionUtils.last(list);
                        if (list.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        list.remove(CollectionUtilsKt.lastIndex(list));
                    }
                }
                // Each view is returned before any of its children, which gives a preorder walk.
                return next;
        }
    }

    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * Throws any Throwable without declaring a checked exception, because the cast to the inferred
     * type is erased at runtime.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
