/*
 * Adapts a one-argument callback so that the string it receives becomes the authentication
 * credentials of the owning fragment's view model.
 */
package app.auth.outer;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

public final class AuthenticationCredentialsCallback implements Callback {
    public final int index;
    public final OuterAuthenticationFragment fragment;

    public AuthenticationCredentialsCallback(OuterAuthenticationFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Both index branches do the same work: the argument is cast to String, checked non-null,
     * passed to setAuthenticationCredentials, and Unit.INSTANCE is returned; a non-String argument
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object object) {
        int index = this.index;
        String text = (String) object;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter("it", text);
                fragment.getViewModel().setAuthenticationCredentials(text);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter("it", text);
                fragment.getViewModel().setAuthenticationCredentials(text);
                return Unit.INSTANCE;
        }
    }
}
