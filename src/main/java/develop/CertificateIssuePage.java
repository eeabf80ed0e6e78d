/*
 * Fragment page that shows a TitledInfoView with a fixed title and gives its own, different page
 * name through TitleProvider, so a host listing such pages can show a named sample.
 */
package develop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import app.events.TitleProvider;
import app.util5.ImageUtils;

import androidx.fragment.app.Fragment;

import ui.shape.TitledInfoView;

public final class CertificateIssuePage extends Fragment implements TitleProvider {

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is built in code from ImageUtils.getSizeInfo(this) rather than inflated, so
        // neither the inflater nor the container is used to create it.
        final TitledInfoView titledInfoView = new TitledInfoView(ImageUtils.getSizeInfo(this));
        titledInfoView.setTitle("Выпуск сертификата");
        return titledInfoView;
    }

    @Override
    public final String getTitle() {
        return "Индикатор выпуска";
    }
}
