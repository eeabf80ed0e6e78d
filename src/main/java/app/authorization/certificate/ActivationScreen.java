/*
 * Builds a fixed form: a centered INFO message between separators, then a primary button row and a
 * plain button row. Each row is wired to an ActivationAction that holds this screen. The first
 * button forwards to the activationHandler set from outside, and the second calls
 * DataUtils.logout. While attached to a lifecycle, the screen listens on its child fragment
 * manager for a LOGOUT_REQUEST result through DispatchingCallback mode 12, and it clears that
 * result on detach. A support action item is built once and returned through ActionItemProvider.
 */
package app.authorization.certificate;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.FragmentManager;

import app.auth.ui.DispatchAction;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.form.ButtonBehaviorAndItem;
import app.form.ButtonItem;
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
import app.util4.FragmentHostsKt;
import app.selection.YesNo;
import app.support.SupportHelpers;
import app.util5.ViewSocketUtilsKt;
import request.Action;
import app.callback.DispatchingCallback;

public final class ActivationScreen extends ItemListView implements ActionItemProvider {
    public final ActionSource actionItem;
    /**
     * ActivationAction mode 0 reads this at click time, so it may be set or replaced at any point
     * after construction.
     */
    public Action activationHandler;
    public Action logoutHandler;

    public ActivationScreen(Context context) {
        super(context);
        // Holds the text of the message row; its candidates value is set once here and not changed
        // afterwards by this class.
        CandidateState activationText = new CandidateState();
        activationText.candidates.setValue("\u0410\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f \u0432\u0430\u0448\u0435\u0433\u043e \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430 \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0430, \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e");
        ButtonState activateButton = new ButtonState();
        activateButton.label.setValue("\u0410\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e");
        ButtonState deleteButton = new ButtonState();
        deleteButton.label.setValue("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0434\u0430\u043d\u043d\u044b\u0435");
        MessageStyleAndItem infoItem = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, activationText);
        MessageItem infoRow = new MessageItem(infoItem);
        ButtonItem activateRow = new ButtonItem(activateButton);
        
        ButtonBehaviorAndItem deleteBehavior = new ButtonBehaviorAndItem(YesNo.YES, deleteButton);
        PlainButtonItem deleteRow = new PlainButtonItem(deleteBehavior);

        // The array order is the display order: separator, message, separator, activate row,
        // delete row, closing separator.
        setItems(new FormItem[] {
            SeparatorItem.INSTANCE,
            infoRow,
            SeparatorItem.INSTANCE,
            activateRow,
            deleteRow,
            SeparatorItem.INSTANCE
        });

        // Mode 0 forwards to activationHandler and mode 1 logs out; each action keeps a reference
        // to this screen and does its work only when clicked.
        activateButton.clickListener = new ActivationAction(this, 0);
        deleteButton.clickListener = new ActivationAction(this, 1);
        // The action item dispatches to SupportHelpers.presentSupportFragment(View). The trailing
        // 9 and 5 go to DispatchAction as they are; CodeRepeatScreen passes 4 and
        // OtherNumberScreen passes 3 in the same slot.
        this.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context, new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 5));
    }

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final Action getActivationHandler() {
        return this.activationHandler;
    }

    public final Action getLogoutHandler() {
        return this.logoutHandler;
    }

    public final void setActivationHandler(Action action) {
        this.activationHandler = action;
    }

    public final void setLogoutHandler(Action action) {
        this.logoutHandler = action;
    }

    @Override // app.form.ItemListView
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        // The child fragment manager may be null, and then no listener is registered, so no
        // LOGOUT_REQUEST result reaches this screen.
        FragmentManager childFragmentManager = FragmentHostsKt.getChildFragmentManagerOf(this);
        if (childFragmentManager != null) {
            // The listener is bound to lifecycleOwner, so the fragment manager removes it once
            // that owner is destroyed.
            childFragmentManager.setFragmentResultListener("LOGOUT_REQUEST", lifecycleOwner, new DispatchingCallback(12, this));
        }
    }

    @Override // app.form.ItemListView
    public final void detachLifecycle() {
        super.detachLifecycle();
        FragmentManager childFragmentManager = FragmentHostsKt.getChildFragmentManagerOf(this);
        if (childFragmentManager != null) {
            // Clears any stored LOGOUT_REQUEST result so a stale one is not delivered the next
            // time the screen is attached.
            childFragmentManager.clearFragmentResult("LOGOUT_REQUEST");
        }
    }
}
