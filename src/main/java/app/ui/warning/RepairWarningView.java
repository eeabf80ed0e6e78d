/*
 * Warning panel like LogoutWarningView but with a single retry button. The centered info message
 * is built on warningState, and the button's click goes to a DispatchTask bound to this view. It
 * has no lifecycle hooks, and repareHandler and actionItem are plain fields read and set through
 * their accessors.
 */
package app.ui.warning;

import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.SeparatorItem;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.tasks.DispatchTask;
import request.Action;

import android.content.Context;

public final class RepairWarningView extends ItemListView implements ActionItemProvider {

    /**
     * The constructor passes this same state into the message item, so setWarning writes into the
     * state that item was built with.
     */
    public final CandidateState warningState = new CandidateState();

    public ActionSource actionItem;

    public Action repareHandler;

    public RepairWarningView(Context context) {
        super(context);

        ButtonState retryButtonState = new ButtonState();
        retryButtonState.label.i("Еще раз");
        MessageStyleAndItem warningMessageValue = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, warningState);
        MessageItem warningMessageItem = new MessageItem(warningMessageValue);
        ButtonItem retryButtonItem = new ButtonItem(retryButtonState);

        setItems(new FormItem[] {
                SeparatorItem.INSTANCE,
                warningMessageItem,
                SeparatorItem.INSTANCE,
                retryButtonItem,
                SeparatorItem.INSTANCE
        });

        // The click goes through DispatchTask kind 25 rather than WarningActionHandler, because
        // that class only accepts a LogoutWarningView.
        retryButtonState.clickListener = new DispatchTask(25, this);
    }

    @Override
    public ActionItem2 getActionItem() {
        return actionItem;
    }

    public final Action getRepareHandler() {
        return repareHandler;
    }

    public final String getWarning() {
        // A null value stays null; anything else is converted to a String.
        CharSequence charSequence = (CharSequence) warningState.candidates.d();
        return charSequence != null ? charSequence.toString() : null;
    }

    public final void setRepareHandler(Action action) {
        this.repareHandler = action;
    }

    public final void setWarning(String str) {
        warningState.candidates.i(str);
    }
}
