/*
 * Factory that builds a PassportViewModel from the stored SecretKey with both boolean arguments
 * false, whatever class is requested. Equality, hash and text all come from that key.
 */
package idpoint.impl_window.common.fragment.distance_authentication;

import app.coroutine.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import android.app.SecretKey;

public final class PassportViewModelFactory implements ViewModelProvider.Factory {
    /**
     * equals goes through Intrinsics.areEqual, but hashCode calls the key's own hashCode directly
     * and so needs a non-null key.
     */
    public final SecretKey passport;

    public PassportViewModelFactory(SecretKey passport) {
        this.passport = passport;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class modelClass) {
        // Both flags are fixed at false; no field of the factory can change them.
        DistanceAuthenticationFragment.PassportViewModel viewModel = new DistanceAuthenticationFragment.PassportViewModel(this.passport, false, false);
        return viewModel;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.passport.hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other instanceof PassportViewModelFactory) {
            SecretKey otherPassport = ((PassportViewModelFactory) other).passport;
            if (Intrinsics.areEqual(this.passport, otherPassport)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The key's own toString is embedded in the text.
        return String.format("PassportViewModelFactory(passport=%s)", this.passport);
    }
}
