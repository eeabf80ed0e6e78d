/*
 * Form view asking the user to confirm deleting data. It shows a centred info message and a delete
 * button between separators, and it listens on its child fragment manager for a LOGOUT_REQUEST
 * result while a lifecycle is attached. The warning text is kept in a CandidateState that the
 * message item observes, so setWarning changes what is shown.
 */
package app.logout;

import app.form.ButtonBehaviorAndItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PlainButtonItem;
import app.form.SeparatorItem;

import app.selection.YesNo;

import auth.recovery.BackgroundTask;

import app.events.ActionItemProvider;
import app.events.ActionItem2;
import app.events.ActionSource;

import request.Action;

import app.contractors.ViewListener;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import androidx.fragment.app.FragmentManager;

import app.util4.AppUtilsKt;

public final class LogoutView extends ItemListView implements ActionItemProvider {
    public final CandidateState warningState;
    public ActionSource actionItem;
    public Action logoutHandler;

    public LogoutView(Context context) {
        super(context);
        ButtonState buttonState = new ButtonState();
        // Button label, in Russian, meaning "Delete data".
        buttonState.label.i("Удалить данные");
        this.warningState = new CandidateState();
        // The message item is bound to warningState, so later changes to its description update
        // the visible text.
        MessageStyleAndItem messageStyleAndItem = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, this.warningState);
        MessageItem messageItem = new MessageItem(messageStyleAndItem);
        ButtonBehaviorAndItem buttonBehaviorAndItem = new ButtonBehaviorAndItem(YesNo.YES, buttonState);
        PlainButtonItem plainButtonItem = new PlainButtonItem(buttonBehaviorAndItem);
        // Order on screen: separator, message, separator, button, separator.
        FormItem[] elements = {SeparatorItem.INSTANCE, messageItem, SeparatorItem.INSTANCE, plainButtonItem, SeparatorItem.INSTANCE};
        setItems(elements);
        // The click listener is attached after the items are set and holds this view.
        buttonState.clickListener = new BackgroundTask(7, this);
    }

    @Override // app.events.ActionItemProvider
    public final ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final Action getLogoutHandler() {
        return this.logoutHandler;
    }

    public final String getWarning() {
        // Reads the current description; with no value set the warning is null.
        CharSequence d = (CharSequence) this.warningState.description.d();
        if (d != null) {
            return d.toString();
        }
        return null;
    }

    public final void setLogoutHandler(Action action) {
        this.logoutHandler = action;
    }

    public final void setWarning(String str) {
        this.warningState.description.i(str);
    }

    @Override
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(this);
        // Without a child fragment manager, no result listener is registered.
        if (childFragmentManagerOf != null) {
            // The listener is tied to the given lifecycle owner, so it stops once that owner is
            // destroyed.
            childFragmentManagerOf.setFragmentResultListener("LOGOUT_REQUEST", lifecycleOwner, new ViewListener(14, this));
        }
    }

    @Override
    public final void detachLifecycle() {
        super.detachLifecycle();
        FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(this);
        if (childFragmentManagerOf != null) {
            // Clearing on detach stops a later LOGOUT_REQUEST result from reaching this view.
            childFragmentManagerOf.clearFragmentResultListener("LOGOUT_REQUEST");
        }
    }
}
