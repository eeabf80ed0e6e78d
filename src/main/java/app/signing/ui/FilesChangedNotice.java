/*
 * Builds a notice view from five list items: a centered informational message and one button,
 * separated by separator items. The message text and button label are set on their state models
 * before the items are installed. The button's click listener is an ActionTask created with code
 * 17 and this view. A separate action item is built from the context with a DispatchAction that
 * names SupportHelpers.presentSupportFragment, and getActionItem exposes it for the
 * ActionItemProvider contract.
 */
package app.signing.ui;

import app.auth.ui.DispatchAction;

import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;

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

import app.form2.ActionTask;

import app.support.SupportHelpers;

import android.content.Context;

import app.util5.ViewSocketUtilsKt;

import request.Action;

public final class FilesChangedNotice extends ItemListView implements ActionItemProvider {
    public final ActionSource actionItem;
    /**
     * Starts null and changes only through setConfirmHandler.
     */
    public Action confirmHandler;
    
    public FilesChangedNotice(Context context) {
        super(context);
        CandidateState messageModel = new CandidateState();
        messageModel.candidates.setValue(
            "\u0421\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0435 \u0444\u0430\u0439\u043b\u044b \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0438\u0441\u044c.\n"
          + "\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e, \u0441\u0438\u0441\u0442\u0435\u043c\u0430 "
          + "\u0438\u043b\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0431\u044b\u043b\u0438 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u044b."
        );
        ButtonState buttonModel = new ButtonState();
        buttonModel.label.setValue("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
        
        // The array order fixes the layout from top to bottom: separator, message, separator,
        // button, separator.
        FormItem[] items = new FormItem[5];
        items[0] = SeparatorItem.INSTANCE;
        items[1] = new MessageItem(
            new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, messageModel));
        items[2] = SeparatorItem.INSTANCE;
        items[3] = new ButtonItem(buttonModel);
        items[4] = SeparatorItem.INSTANCE;
        setItems(items);
        
        buttonModel.clickListener = new ActionTask(17, this);
        // Created once per view and kept in a final field, so getActionItem returns the same
        // instance on every call.
        actionItem = ViewSocketUtilsKt.createPlaceholderImage(
            context,
            new DispatchAction(
                0,
                this,
                SupportHelpers.class,
                "presentSupportFragment",
                "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;",
                9,
                7
            )
        );
    }
    
    @Override
    public ActionItem2 getActionItem() {
        return actionItem;
    }
    
    public final Action getConfirmHandler() {
        return confirmHandler;
    }
    
    public final void setConfirmHandler(Action confirmHandler) {
        this.confirmHandler = confirmHandler;
    }
}
