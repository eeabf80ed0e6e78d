/*
 * Wraps a FilterContainer in a horizontal scroll view with both scroll bars hidden, so a row wider
 * than the view can be scrolled. The filter and change-handler accessors pass straight through to
 * the container, which holds the state.
 */
package app.filter.view;

import app.selection.ItemRole;

import request.Callback;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.widget.HorizontalScrollView;

import android.app.WorkflowFilter;

import app.ui.util.StatusUiUtils;

public final class FilterScrollView
        extends HorizontalScrollView
{
    public final FilterContainer container;

    public FilterScrollView(final Context context) {
        super(context);
        this.container = new FilterContainer(context);
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // The container is the scroll view's single child, as HorizontalScrollView allows only
        // one.
        this.addView(this.container);
    }

    public final WorkflowFilter getFilter() {
        return this.container.getFilter();
    }

    public final Callback getFilterChangedHandler() {
        return this.container.getFilterChangedHandler();
    }

    public final void setFilter(final WorkflowFilter filter) {
        Intrinsics.checkNotNullParameter("value", filter);
        this.container.setFilter(filter);
    }

    public final void setFilterChangedHandler(final Callback filterChangedHandler) {
        this.container.setFilterChangedHandler(filterChangedHandler);
    }
}
