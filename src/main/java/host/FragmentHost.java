package host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.selection.ScreenFactory;
import app.ui.captioned.LoadingIndicatorView;
import app.util4.DocumentUtilsKt;
import app.util5.ImageUtils;

import idpoint.impl_window.common.common.PresentationContextHost;
import idpoint.impl_window.window.terminal.TerminalViewModel;

/**
 * The screen of one workflow (WorkflowEntity), given by "entity_handle" or "entity_external_id"
 * in its arguments. Its TerminalViewModel finds the workflow and publishes the workflow's
 * deeplink as command; each one that comes is opened, so the workflow's own screen takes over.
 * Until then a loading indicator shows.
 */
public final class FragmentHost extends Fragment {

    private TerminalViewModel viewModel;

    public final TerminalViewModel getViewModel() {
        if (viewModel == null) {
            // Kind 1 builds the ConfiguredViewModelFactory from this fragment's arguments.
            ViewModelProvider.Factory factory = (ViewModelProvider.Factory) new ScreenFactory(1, this).invoke();
            viewModel = new ViewModelProvider(this, factory).get(TerminalViewModel.class);
        }
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new LoadingIndicatorView(ImageUtils.getSizeInfo(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getViewModel().getCommand().observe(getViewLifecycleOwner(), command -> {
            if (command != null) {
                PresentationContextHost host = (PresentationContextHost) requireContext().getApplicationContext();
                DocumentUtilsKt.openDeeplink(host.getCore().getPresentationComponent().getHost().getDeeplinkHandler(), (String) command);
            }
        });
    }
}
