package entity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.Map;

import app.document2.SessionResource;
import app.document2.SessionState;
import app.selection.ScreenStateProvider;
import app.util5.EntityConvertersKt;

/**
 * The screen ScreenFactory opens for the states that share one fragment (documents, organizer,
 * about, certificate issuing panel). The state arrives as the map under "ENTITY"
 * (EntityConvertersKt.toEntityMap) and is read back with entityFromMap, so the scene sees which
 * state this screen stands for through {@link #getState()}.
 */
public final class EntityFragment extends Fragment implements ScreenStateProvider {

    private SessionState entity;

    private final SessionResource state = new SessionResource() {
        @Override
        public SessionState snapshot() {
            return getEntity();
        }

        @Override
        public void notifyChanged() {
            // The state comes from the arguments alone; re-reading them brings it up to date.
            entity = null;
        }

        @Override
        public void close() {
        }
    };

    /** The state of the "ENTITY" argument; null when the arguments hold no known state. */
    public SessionState getEntity() {
        if (entity == null) {
            final Bundle arguments = getArguments();
            // bundleOf stores the map as a Serializable, so it is read back untyped.
            final Object map = arguments == null ? null : arguments.get("ENTITY");
            entity = map instanceof Map ? EntityConvertersKt.entityFromMap((Map) map) : null;
        }
        return entity;
    }

    @Override
    public SessionResource getState() {
        return state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }
}
