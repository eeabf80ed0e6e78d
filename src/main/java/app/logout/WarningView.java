/*
 * Form view that only shows a warning message, centred between two separators. The text lives in
 * warningState, which the message item observes, so getWarning and setWarning read and change what
 * is displayed.
 */
package app.logout;

import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.SeparatorItem;

import android.content.Context;

import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;

public final class WarningView extends ItemListView implements ActionItemProvider {
    public final CandidateState warningState;
    public ActionSource actionItem;

    public WarningView(Context context) {
        super(context);
        CandidateState warningState = new CandidateState();
        this.warningState = warningState;
        // The message is bound to the same state object kept in warningState, so setWarning
        // updates it.
        FormItem[] elements = {SeparatorItem.INSTANCE, new MessageItem(new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, warningState)), SeparatorItem.INSTANCE};
        setItems(elements);
    }

    @Override // app.events.ActionItemProvider
    public final ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public final String getWarning() {
        // Returns null when no description has been set.
        CharSequence d = (CharSequence) this.warningState.description.d();
        if (d != null) {
            return d.toString();
        }
        return null;
    }

    public final void setWarning(String str) {
        // The displayed message follows this value.
        this.warningState.description.i(str);
    }
}
