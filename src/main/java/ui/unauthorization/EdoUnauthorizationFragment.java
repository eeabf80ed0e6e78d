/*
 * Fragment whose view is a CaptionLayout built from ImageUtils.getSizeInfo(this) and captioned
 * "Выход"; its constructor also sets up a view-model lookup.
 */
package ui.unauthorization;

import app.auth.outer.ProviderFunction;

import authorization.ui.ImageUtils;

import app.coroutine.ViewModelFactory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragment.Fragment;

import idpoint.impl_window.window.edo_unauthorization.EdoUnauthorizationViewModel;

import app.ui.captioned.CaptionLayout;


public final class EdoUnauthorizationFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final CaptionLayout v = new CaptionLayout(app.util5.ImageUtils.getSizeInfo(this));
        v.setInfo("Выход");
        return v;
    }

    public EdoUnauthorizationFragment() {
        super();
        // Builds a ProviderFunction with argument 6 over this fragment and wraps it in one with
        // argument 7 for ImageUtils.wrapInCoroutine; neither result is kept in a field.
        final ProviderFunction ownerProducer = new ProviderFunction(6, this);
        ImageUtils.wrapInCoroutine(new ProviderFunction(7, ownerProducer));
        ViewModelFactory.classOf(EdoUnauthorizationViewModel.class);
    }

}
