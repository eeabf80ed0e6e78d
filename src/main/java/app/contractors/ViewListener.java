package app.contractors;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.outer.AuthArgumentsExtractor;
import app.auth9.AuthenticationView;
import app.contractors.list.ContractorListFragment;
import app.data.LoadKind;
import app.document2.EbsConfirmationCode;
import app.document2.EsiaAuthorizationCode;
import app.document2.Experience;
import app.document2.PassportRequisites;
import app.events.ActionItem;
import app.folder.FolderFragment;
import app.job.TwoPanelLayout;
import app.logout.LogoutView;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import app.document2.ParcelCreator;
import app.ui.warning.LogoutWarningView;
import request.Action;
import request.Callback;

/**
 * The listeners that views and screens hand to Android for one owner each; kind picks the owner
 * (target) and what the event does to it.
 */
public final class ViewListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener,
        OnApplyWindowInsetsListener, SearchView.OnCloseListener {
    public final int kind;
    public final Object target;

    public ViewListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** A screen opened from the owner returned its result. */
    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        switch (kind) {
            case 9: {
                // The outer or passport authentication is done: its experience goes to the handler.
                Callback handler = ((AuthenticationView) target).getAuthenticateHandler();
                if (handler != null) {
                    handler.invoke(experienceOf(result));
                }
                break;
            }
            case 10: {
                // The contractor invitation opened from the search list is done: it closes onto the
                // list, which loads again, as on a pull to refresh.
                ContractorListFragment list = (ContractorListFragment) target;
                NavigationFragment host = CommonUtils.findHostFragment(list);
                if (host != null) {
                    host.removeFragment(list);
                }
                list.getViewModel().loadContractors(LoadKind.LOAD);
                break;
            }
            case 12: {
                // The logout was confirmed.
                Action handler = ((LogoutWarningView) target).logoutHandler;
                if (handler != null) {
                    handler.invoke();
                }
                break;
            }
            case 14: {
                Action handler = ((LogoutView) target).logoutHandler;
                if (handler != null) {
                    handler.invoke();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("No fragment result case " + kind);
        }
    }

    /** The list was pulled down: it loads again from the start. */
    @Override
    public void onRefresh() {
        switch (kind) {
            case 6:
                ((ContractorListFragment) target).getViewModel().loadContractors(LoadKind.LOAD);
                break;
            case 15:
                ((FolderFragment) target).refresh();
                break;
            default:
                throw new IllegalArgumentException("No refresh case " + kind);
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        if (kind != 7) {
            throw new IllegalArgumentException("No insets case " + kind);
        }
        // The scene bar sits at the bottom, so it keeps clear of the system bars there; the insets
        // go on to the panels unconsumed.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View sceneBar = ((TwoPanelLayout) target).getSceneBar();
        sceneBar.setPadding(sceneBar.getPaddingLeft(), sceneBar.getPaddingTop(), sceneBar.getPaddingRight(),
                systemBars.bottom);
        return insets;
    }

    /** The search field was closed: the item's query is gone, and its handler is told so with null. */
    @Override
    public boolean onClose() {
        if (kind != 3) {
            throw new IllegalArgumentException("No close case " + kind);
        }
        ActionItem item = (ActionItem) target;
        item.hintText = null;
        item.onTextChange.invoke(null);
        return true;
    }

    // The experience a screen put in its result bundle, under the key of its kind.
    private static Experience experienceOf(Bundle result) {
        if (result.containsKey("EBS_CONFIRMATION_CODE")) {
            return new EbsConfirmationCode(result.getString("EBS_CONFIRMATION_CODE"));
        }
        if (result.containsKey("ESIA_AUTHORIZATION_CODE")) {
            return new EsiaAuthorizationCode(result.getString("ESIA_AUTHORIZATION_CODE"));
        }
        return new PassportRequisites((ParcelCreator) AuthArgumentsExtractor.getPassportAuthenticationRequisites(result));
    }
}
