/*
 * List-based warning panel with a centered info message and two buttons wired through
 * WarningActionHandler. The first button calls the repair handler if one is set, and the second
 * passes the view to DataUtils.logout. The message text lives in warningState, which getWarning
 * and setWarning read and write. While attached to a lifecycle, the view listens for the
 * LOGOUT_REQUEST fragment result on its child fragment manager and drops that listener on detach.
 */
package app.ui.warning;

import app.contractors.ViewListener;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.form.ButtonBehaviorAndItem;
import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PlainButtonItem;
import app.form.SeparatorItem;
import app.form.FormItem;
import app.selection.YesNo;
import app.util4.AppUtilsKt;
import request.Action;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public final class LogoutWarningView extends app.form.ItemListView implements app.events.ActionItemProvider {

    /**
     * The constructor passes this same state into the message item, so setWarning writes into the
     * state that item was built with.
     */
    public final app.form.CandidateState warningState = new CandidateState();

    public ActionSource actionItem;

    /**
     * Read when the first button is clicked; if it is null, that click does nothing.
     */
    public Action repareHandler;

    public Action logoutHandler;

    public LogoutWarningView(Context context) {
        super(context);

        ButtonState retryButtonState = new ButtonState();
        retryButtonState.label.i("Еще раз");
        ButtonState deleteDataButtonState = new ButtonState();
        deleteDataButtonState.label.i("Удалить данные");
        MessageStyleAndItem warningMessageValue = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, warningState);
        MessageItem warningMessageItem = new MessageItem(warningMessageValue);
        ButtonItem retryButtonItem = new ButtonItem(retryButtonState);
        ButtonBehaviorAndItem deleteDataButtonValue = new app.form.ButtonBehaviorAndItem(YesNo.YES, deleteDataButtonState);
        PlainButtonItem deleteDataButtonItem = new PlainButtonItem(deleteDataButtonValue);

        setItems(new FormItem[] {
                SeparatorItem.INSTANCE,
                warningMessageItem,
                SeparatorItem.INSTANCE,
                retryButtonItem,
                deleteDataButtonItem,
                SeparatorItem.INSTANCE
        });

        // Kind 0 goes to the retry button and kind 1 to the delete-data button, matching the
        // branches of WarningActionHandler.
        retryButtonState.clickListener = new WarningActionHandler(this, 0);
        deleteDataButtonState.clickListener = new WarningActionHandler(this, 1);
    }

    @Override
    public final void attachLifecycle(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);

        FragmentManager fragmentMan = AppUtilsKt.getChildFragmentManagerOf(this);
        // When no child fragment manager is found, no listener is registered and LOGOUT_REQUEST
        // results never reach this view.
        if (fragmentMan != null) {
            // Because the listener is tied to lifecycleOwner, FragmentManager also drops it once
            // that owner is destroyed. The key has to match the one detachLifecycle clears.
            fragmentMan.setFragmentResultListener("LOGOUT_REQUEST", lifecycleOwner, new ViewListener(12, this));
        }
    }

    @Override
    public final void detachLifecycle() {
        super.detachLifecycle();

        FragmentManager fragmentMan = AppUtilsKt.getChildFragmentManagerOf(this);
        if (fragmentMan != null) {
            // Clearing by the same key stops results from arriving after detach, even while the
            // lifecycle owner is still alive.
            fragmentMan.clearFragmentResultListener("LOGOUT_REQUEST");
        }
    }

    @Override
    public ActionItem2 getActionItem() {
        return actionItem;
    }

    public final Action getLogoutHandler() {
        return logoutHandler;
    }

    public final Action getRepareHandler() {
        return repareHandler;
    }

    public final String getWarning() {
        // candidates holds a CharSequence; null stays null, and any other value is converted to a
        // String.
        CharSequence charSequence = (CharSequence) warningState.candidates.d();
        return charSequence != null ? charSequence.toString() : null;
    }

    public final void setLogoutHandler(Action action) {
        this.logoutHandler = action;
    }

    public final void setRepareHandler(Action action) {
        this.repareHandler = action;
    }

    public final void setWarning(String str) {
        warningState.candidates.i(str);
    }
}
