package app.version;

import androidx.appcompat.widget.SearchView;

import app.events.ActionItem;

import java.util.HashSet;

/**
 * A small mutable holder whose role the kind picks. As a cell ({@link #value}) it keeps one
 * object that its users replace, such as a cached database helper or an open connection;
 * {@link #versions} collects the library versions reported so far, and {@link #context} the
 * context services are built with. Kind 21 follows a search field for an {@link ActionItem}: each
 * change of the query becomes the item's text and goes to its handler.
 */
public final class VersionHolder implements SearchView.OnQueryTextListener {
    public final int kind;
    public final Object target;
    public Object value;
    public Object context;
    public final HashSet<Object> versions = new HashSet<>();

    public VersionHolder(int kind) {
        this(kind, null);
    }

    public VersionHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (this.kind != 21) {
            return false;
        }
        ActionItem item = (ActionItem) this.target;
        item.hintText = newText;
        item.onTextChange.invoke(newText);
        return true;
    }

    /** The search fields have no submit button, so a submit is left to the field. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
