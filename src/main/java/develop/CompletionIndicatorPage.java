/*
 * Fragment page that shows a CaptionView with a fixed caption and, once that view exists, moves
 * the view's loading indicator to its ready state; getTitle supplies the fixed page name.
 */
package develop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import app.caption.CaptionView;
import app.events.TitleProvider;
import app.picker.LoadingIndicatorView;
import app.util5.ImageUtils;

import androidx.fragment.app.Fragment;

public final class CompletionIndicatorPage extends Fragment implements TitleProvider {

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final CaptionView captionView = new CaptionView(ImageUtils.getSizeInfo(this));
        captionView.setInfo("Что-то завершилось");
        return captionView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // requireView returns the CaptionView made in onCreateView, so this cast holds only while
        // that method keeps returning a CaptionView.
        final CaptionView captionView = (CaptionView) this.requireView();
        // Timers are cancelled and both tasks cleared before the indicator changes, so nothing
        // scheduled earlier acts on the new state; timers restart only if the view is already
        // attached to a window.
        captionView.cancelTimers();
        captionView.shortTask = null;
        captionView.longTask = null;
        final LoadingIndicatorView loadingIndicatorView = captionView.iconView;
        // The indicator is set to not ready first and then applyReady(true, true) is called, so it
        // goes through the change to ready rather than starting there.
        loadingIndicatorView.setReady(false);
        loadingIndicatorView.applyReady(true, true);
        if (captionView.isAttachedToWindow()) {
            captionView.scheduleTimers();
        }
    }

    @Override
    public final String getTitle() {
        return "Индикатор завершения";
    }
}
