/*
 * Builds a form with a centered INFO message, whose text is set from outside through setWarning,
 * followed by a primary button row and a plain button row. The first button runs repeatHandler and
 * the second calls DataUtils.logout, both through RepeatHandlerAction. While attached to a
 * lifecycle, the screen listens on its child fragment manager for a LOGOUT_REQUEST result through
 * DispatchingCallback mode 11, and it clears that result on detach. A support action item is built
 * once and exposed through ActionItemProvider.
 */
package app.authorization.certificate;

import android.content.Context;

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
import androidx.fragment.app.FragmentManager;
import app.util4.FragmentHostsKt;
import app.selection.YesNo;
import app.support.SupportHelpers;
import app.util5.ViewSocketUtilsKt;
import androidx.lifecycle.LifecycleOwner;
import request.Action;
import app.callback.DispatchingCallback;

public final class CodeRepeatScreen extends ItemListView implements ActionItemProvider {
    public final ActionSource actionItem;
    public Action cancelHandler;
    public Action repeatHandler;
    /**
     * Backs the message row. getWarning and setWarning read and write its candidates value, so a
     * change here updates the row shown.
     */
    public final CandidateState warningField;

    public CodeRepeatScreen(Context context) {
        super(context);
        // Created before the row items because the message item built below wraps this same
        // instance.
        this.warningField = new CandidateState();
        ButtonState newCodeButton = new ButtonState();
        newCodeButton.label.setValue("\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043d\u043e\u0432\u044b\u0439 \u043a\u043e\u0434");
        ButtonState otherNumberButton = new ButtonState();
        otherNumberButton.label.setValue("\u0412\u0432\u0435\u0441\u0442\u0438 \u0434\u0440\u0443\u0433\u043e\u0439 \u043d\u043e\u043c\u0435\u0440");
        MessageStyleAndItem messageStyle = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, this.warningField);
        MessageItem messageRow = new MessageItem(messageStyle);
        ButtonItem buttonItem = new ButtonItem(newCodeButton);
        
        ButtonBehaviorAndItem buttonBehavior = new ButtonBehaviorAndItem(YesNo.YES, otherNumberButton);
        PlainButtonItem plainButton = new PlainButtonItem(buttonBehavior);
        
        setItems(new FormItem[] {
            SeparatorItem.INSTANCE,
            messageRow,
            SeparatorItem.INSTANCE,
            buttonItem,
            plainButton,
            SeparatorItem.INSTANCE
        });

        // Mode 0 runs repeatHandler as it is at click time, and mode 1 logs out through DataUtils.
        newCodeButton.clickListener = new RepeatHandlerAction(this, 0);
        otherNumberButton.clickListener = new RepeatHandlerAction(this, 1);
        // Opens SupportHelpers.presentSupportFragment(View); the 9 and 4 are passed to
        // DispatchAction unchanged.
        this.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context, new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 4));
    }

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final Action getCancelHandler() {
        return this.cancelHandler;
    }

    public final Action getRepeatHandler() {
        return this.repeatHandler;
    }

    public final String getWarning() {
        CharSequence value = (CharSequence) this.warningField.candidates.getValue();
        // Returns null when no text has been set; otherwise it returns the stored CharSequence as
        // a String.
        return value != null ? value.toString() : null;
    }

    public final void setCancelHandler(Action action) {
        this.cancelHandler = action;
    }

    public final void setRepeatHandler(Action action) {
        this.repeatHandler = action;
    }

    public final void setWarning(String warning) {
        this.warningField.candidates.setValue(warning);
    }

    @Override // app.form.ItemListView
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        FragmentManager childFragmentManager = FragmentHostsKt.getChildFragmentManagerOf(this);
        if (childFragmentManager != null) {
            // Bound to lifecycleOwner, so the listener is dropped once that owner is destroyed;
            // mode 11 selects this screen's handling inside DispatchingCallback.
            childFragmentManager.setFragmentResultListener("LOGOUT_REQUEST", lifecycleOwner, new DispatchingCallback(11, this));
        }
    }

    @Override // app.form.ItemListView
    public final void detachLifecycle() {
        super.detachLifecycle();
        FragmentManager childFragmentManager = FragmentHostsKt.getChildFragmentManagerOf(this);
        if (childFragmentManager != null) {
            // Drops a stored LOGOUT_REQUEST result so it is not redelivered after a later attach.
            childFragmentManager.clearFragmentResult("LOGOUT_REQUEST");
        }
    }
}
