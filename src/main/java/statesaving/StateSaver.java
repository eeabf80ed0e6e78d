/*
 * Hands the saved-state registry a snapshot of the container's source map when state is saved. The
 * two lists are built fresh on each call, so later changes to the map do not alter a bundle
 * already returned.
 */
package statesaving;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import app.callback.DependencyContainer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Saves a saved-state container: its keys and values go into the bundle as two lists of the same
 * order, "keys" and "values".
 */
public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final DependencyContainer container;

    public StateSaver(int kind, DependencyContainer container) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle saveState() {
        // A source that is not a Map fails here with ClassCastException, and a key that is not a
        // String fails later, in the loop.
        Map<String, Object> state = (Map<String, Object>) container.getSource();
        ArrayList<String> keys = new ArrayList<>(state.size());
        ArrayList<Object> values = new ArrayList<>(state.size());
        for (Map.Entry<String, Object> entry : state.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("keys", keys);
        // ArrayList is Serializable, so all values go in under one key; each element must itself
        // serialize when the bundle is written.
        bundle.putSerializable("values", values);
        return bundle;
    }
}
