/*
 * Shows a web page inside a fragment: onCreateView builds a WebContainer sized from this fragment,
 * and onViewCreated then loads the URL passed under the INFO_URL_KEY argument into that
 * container's browser. The cast in onViewCreated relies on onCreateView having returned that
 * WebContainer.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.coroutine.Intrinsics;
import app.events.TitleProvider;
import app.filechooser.WebContainer;
import app.util5.ImageUtils;

import fragment.Fragment;

public final class InfoUrlFragment extends Fragment implements TitleProvider {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkParameterNotNull("inflater", inflater);
        return new WebContainer(ImageUtils.getSizeInfo(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterNotNull("view", view);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String string = bundle.getString("INFO_URL_KEY");
            // With no arguments bundle or no string under the key, nothing is loaded and the
            // container stays empty.
            if (string != null) {
                ((WebContainer) view).getBrowser().loadUrl(string);
            }
        }
    }

    @Override // app.events.TitleProvider
    public String getTitle() {
        return "Выпуск сертификата";
    }
}
