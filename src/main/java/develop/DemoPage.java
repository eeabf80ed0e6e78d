/*
 * Fragment page that shows a vertical list of demo entries in an InsetsRecyclerView backed by
 * MultiTypeAdapter, and opens the page for an entry through switchTo; getTitle supplies the page
 * name.
 */
package develop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import app.contacts.MultiTypeAdapter;
import app.events.TitleProvider;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util5.ImageUtils;
import app.view.InsetsRecyclerView;

import androidx.fragment.app.Fragment;

public final class DemoPage extends Fragment implements TitleProvider {

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final InsetsRecyclerView insetsRecyclerView = new InsetsRecyclerView(ImageUtils.getSizeInfo(this));
        // One context serves both the background color lookup and the LinearLayoutManager;
        // checkNotNullExpressionValue throws if the view has no context.
        final Context context = insetsRecyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        insetsRecyclerView.setBackgroundColor(
                StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER)
        );
        insetsRecyclerView.getContext();
        insetsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets this fragment together with the constant 3, whose meaning is set inside
        // MultiTypeAdapter.
        insetsRecyclerView.setAdapter(new MultiTypeAdapter(3, this));
        // With no item animator, adapter updates redraw rows at once, without change animations.
        insetsRecyclerView.setItemAnimator(null);
        return insetsRecyclerView;
    }

    /** Opens the demo page of the tapped list entry (SwitchTask case 8). */
    public final void switchTo(DevelopItem item) {
        // A new task is built for each call and run at once through invoke.
        new app.download2.SwitchTask(this, 8, item).invoke();
    }

    @Override
    public final String getTitle() {
        return "Демо";
    }
}
