/*
 * Base for objects used in one of two roles: registering a broadcast listener on a WindowHost's
 * context, or caching menu item wrappers for a Context. Each role reads the two Object fields as
 * different types, so mixing the roles on one instance makes the casts fail. register drops any
 * earlier registration, asks the subclass for a filter, and registers a lazily created listener
 * only when that filter has actions.
 */
package app.window2;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import androidx.collection.SimpleArrayMap;

import app.preview2.BroadcastListener;

import androidx.core.internal.view.SupportMenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

public abstract class ReceiverBinding {

    // Holds either the registered receiver or the context used for menu item wrappers.
    public Object receiver;
    // Holds either the window host or the cache of wrapped menu items.
    public Object host;

    public ReceiverBinding(WindowHost host) {
        this.host = host;
    }

    public ReceiverBinding(Context context) {
        this.receiver = context;
    }

    public ReceiverBinding() {
    }

    public abstract IntentFilter createFilter();

    public abstract int getPriority();

    public abstract void update();

    public void register() {
        // Unregistering first keeps repeated register calls from leaving an earlier registration
        // in place.
        unregister();
        IntentFilter intentFilter = createFilter();
        // An empty filter registers nothing, and receiver stays null after the preceding
        // unregister.
        if (intentFilter.countActions() != 0) {
            if (this.receiver == null) {
                // The listener is bound to this binding and is created only when receiver is
                // empty.
                this.receiver = new BroadcastListener(3, this);
            }
            WindowHost windowHost = (WindowHost) this.host;
            windowHost.context.registerReceiver((BroadcastListener) this.receiver, intentFilter);
        }
    }

    public void unregister() {
        BroadcastListener broadcastListener = (BroadcastListener) this.receiver;
        if (broadcastListener != null) {
            try {
                WindowHost windowHost = (WindowHost) this.host;
                windowHost.context.unregisterReceiver(broadcastListener);
            } catch (IllegalArgumentException unused) {
            }
            this.receiver = null;
        }
    }

    /**
     * Only SupportMenuItem items are wrapped. Each item gets one wrapper, cached on first use, so repeated
     * calls return the same wrapper.
     */
    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
        // The cache is created on first use; host must be null or this map here, because a
        // WindowHost in host would fail the cast.
        if (this.host == null) {
            this.host = new SimpleArrayMap(0);
        }
        SimpleArrayMap menuItemMap = (SimpleArrayMap) this.host;
        MenuItem menuItem2 = (MenuItem) menuItemMap.get(supportMenuItem);
        if (menuItem2 == null) {
            // The wrapper uses the Context that the Context constructor stored in receiver.
            menuItem2 = new MenuItemWrapperICS((Context) this.receiver, supportMenuItem);
            menuItemMap.put(supportMenuItem, menuItem2);
        }
        return menuItem2;
    }
}
