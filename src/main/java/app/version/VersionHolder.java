package app.version;

import androidx.appcompat.widget.SearchView;

import app.callbacks2.TrustCryptoConfiguration;
import app.data.SensorSource;
import app.dispatch.Dispatcher;
import app.events.ActionItem;
import app.loader.ResourceLoader;

import idpoint.application.MainApplication;

import java.util.HashSet;

/**
 * A small mutable holder whose role the kind picks. As a cell ({@link #value}) it keeps one
 * object that its users replace, such as a cached database helper or an open connection;
 * {@link #versions} collects the library versions reported so far, and {@link #context} the
 * context services are built with. Kind 21 follows a search field for an {@link ActionItem}: each
 * change of the query becomes the item's text and goes to its handler. Kind 30 is the network
 * service's push registration: {@link #dispatcher} fetches the push token, {@link #loader}
 * withdraws it when the account signs out.
 */
public final class VersionHolder implements SearchView.OnQueryTextListener {
    public final int kind;
    public final Object target;
    public Object value;
    public Object context;
    public final HashSet<Object> versions = new HashSet<>();
    public Dispatcher dispatcher;
    public ResourceLoader loader;

    public VersionHolder(int kind) {
        this(kind, null);
    }

    public VersionHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The push registration over the configuration it was built for; results arrive on queue. */
    public VersionHolder(TrustCryptoConfiguration configuration, MainApplication application, SensorSource queue) {
        this(30, configuration);
        this.context = application;
        Dispatcher tokens = new Dispatcher(queue);
        this.dispatcher = tokens;
        this.loader = tokens::unregister;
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
