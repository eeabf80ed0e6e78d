package app.search;

import androidx.appcompat.widget.SearchView;

import app.contractors.ContractorsLayout;

import request.Callback;

/**
 * Query listener of the contractors search field (kind 16). Every typed change goes to the
 * layout's keyword handler, except changes made by ContractorsLayout.setSearchKeyword, which sets
 * updatingKeyword around them. Submitting only drops focus, which hides the keyboard; the search
 * itself follows the typed text.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final ContractorsLayout layout;

    public SearchQueryListener(int kind, ContractorsLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!layout.updatingKeyword) {
            Callback handler = layout.searchKeywordHandler;
            if (handler != null) {
                handler.invoke(newText);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (layout.searchView != null) {
            layout.searchView.clearFocus();
        }
        return true;
    }
}
