package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the app's screens: an AndroidX fragment whose view each screen builds in code, in
 * {@link #onCreateView(LayoutInflater, ViewGroup)}, without a saved state to restore it from.
 */
public abstract class Fragment extends androidx.fragment.app.Fragment {

    /** Builds this screen's view; container is the group it will be attached to, if any. */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }
}
