package app.certs;

import androidx.fragment.app.Fragment;

/**
 * The screen that ProviderFunction kind 28 hands out as the owner of its view models, as the other
 * even kinds hand out their fragments. No screen of the app is of this kind yet.
 */
public abstract class AuthSession extends Fragment {
}
