/*
 * Builds a form with one centered INFO message, whose text comes from setMessage, and one plain
 * button row, with separators around both. The button's click goes to an ActionTask with mode 3
 * that holds this screen. A support action item built in the constructor is exposed through
 * ActionItemProvider. Unlike the other two screens, it registers no fragment result listener.
 */
package app.authorization.certificate;

import android.content.Context;

import app.form2.ActionTask;

import app.auth.ui.DispatchAction;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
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
import app.support.SupportHelpers;
import app.util5.ViewSocketUtilsKt;
import request.Action;

public final class OtherNumberScreen extends ItemListView implements ActionItemProvider {
    public final ActionSource actionItem;
    public Action cancelHandler;
    public final CandidateState messageField;

    public OtherNumberScreen(Context context) {
        super(context);
        // Assigned before the message item is built, because that item wraps this same instance;
        // setMessage later changes the text on screen through it.
        this.messageField = new CandidateState();
        ButtonState otherNumberButton = new ButtonState();
        otherNumberButton.label.setValue("\u0412\u0432\u0435\u0441\u0442\u0438 \u0434\u0440\u0443\u0433\u043e\u0439 \u043d\u043e\u043c\u0435\u0440");
        MessageStyleAndItem messageStyle = new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, this.messageField);
        MessageItem messageRow = new MessageItem(messageStyle);

        ButtonBehaviorAndItem buttonBehavior = new ButtonBehaviorAndItem(YesNo.YES, otherNumberButton);
        PlainButtonItem plainButton = new PlainButtonItem(buttonBehavior);
        
        setItems(new FormItem[] {
            SeparatorItem.INSTANCE,
            messageRow,
            SeparatorItem.INSTANCE,
            plainButton,
            SeparatorItem.INSTANCE
        });

        // ActionTask mode 3 receives this screen, and that class decides what the click does.
        otherNumberButton.clickListener = new ActionTask(3, this);
        // Opens SupportHelpers.presentSupportFragment(View); the 9 and 3 are passed to
        // DispatchAction as they are.
        this.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context, new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 3));
    }

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final Action getCancelHandler() {
        return this.cancelHandler;
    }

    public final String getMessage() {
        CharSequence value = (CharSequence) this.messageField.candidates.getValue();
        // Returns null when no message was set; otherwise it returns the stored CharSequence as a
        // String.
        return value != null ? value.toString() : null;
    }

    public final void setCancelHandler(Action action) {
        this.cancelHandler = action;
    }

    /**
     * Passing null empties the row's value, and getMessage then returns null.
     */
    public final void setMessage(String message) {
        this.messageField.candidates.setValue(message);
    }
}
