/*
 * Fragment page that shows a CaptionLayout with a fixed caption and gives a fixed page name
 * through TitleProvider, so a host listing such pages can show a named sample of the activity
 * indicator.
 */
package develop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import app.events.TitleProvider;
import app.ui.captioned.CaptionLayout;
import app.util5.ImageUtils;

import androidx.fragment.app.Fragment;

public final class ActivityIndicatorPage extends Fragment implements TitleProvider {

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is built in code from ImageUtils.getSizeInfo(this) rather than inflated, so
        // neither the inflater nor the container is used to create it.
        final CaptionLayout captionLayout = new CaptionLayout(ImageUtils.getSizeInfo(this));
        captionLayout.setInfo("Что-то выполняется");
        return captionLayout;
    }

    @Override
    public final String getTitle() {
        return "Индикатор активности";
    }
}
