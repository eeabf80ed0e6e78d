/*
 * Item list that shows one centered title message between two separators, on the helper background
 * color. The message item is built around model.
 */
package app.file_viewer;

import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.SeparatorItem;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;

import android.content.Context;

public final class ToolbarView extends ItemListView {
    public final CandidateState model;

    public ToolbarView(Context context) {
        super(context);
        this.model = new CandidateState();
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER));
        MessageStyleAndItem msgItem = new MessageStyleAndItem(MessageStyle.TITLE, MessageAlignment.CENTER, this.model);
        MessageItem messageItem = new MessageItem(msgItem);
        SeparatorItem separatorItem = SeparatorItem.INSTANCE;
        // The same separator instance is used above and below the message.
        setItems(new FormItem[]{separatorItem, messageItem, separatorItem});
    }
}
