/*
 * Builds a fixed form telling the user that the app needs an update. It has a caption and an info
 * line, both centered, and one button, with separator items between them. A click on the button
 * runs openApplicationStore on this sheet. A separate action item, exposed through
 * ActionItemProvider, triggers SupportHelpers.presentSupportFragment.
 */
package app.update;

import app.auth.ui.DispatchAction;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.flow.ContinuationAction;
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
import app.support.SupportHelpers;
import app.util5.ViewSocketUtilsKt;

import android.content.Context;

public final class UpdateSheet extends ItemListView implements ActionItemProvider {

    public final ActionSource actionItem;

    public UpdateSheet(Context ctx) {
        super(ctx);

        CandidateState requiredUpdateMessage = new CandidateState();
        requiredUpdateMessage.candidates.setValue("Приложению требуется обновление");

        CandidateState updateDescription = new CandidateState();
        updateDescription.candidates.setValue("Для продолжения работы обновите его до новой версии");

        ButtonState updateButtonState = new ButtonState();
        updateButtonState.label.setValue("Обновить приложение");

        // The array order is the display order, and the single SeparatorItem instance is placed
        // three times.
        FormItem[] arr = {
                SeparatorItem.INSTANCE,
                new MessageItem(new MessageStyleAndItem(MessageStyle.CAPTION, MessageAlignment.CENTER, requiredUpdateMessage)),
                new MessageItem(new MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, updateDescription)),
                SeparatorItem.INSTANCE,
                new ButtonItem(updateButtonState),
                SeparatorItem.INSTANCE
        };
        setItems(arr);

        // Binds the click to openApplicationStore by name and JVM descriptor; ()V means no
        // arguments and no return value.
        updateButtonState.clickListener = new ContinuationAction(0, this, UpdateSheet.class, "openApplicationStore",
                "openApplicationStore()V", 0, 2);

        // Built once per sheet from the context; getActionItem always returns this same object.
        actionItem = ViewSocketUtilsKt.createPlaceholderImage(
                ctx,
                new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment",
                        "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 1)
        );
    }

    @Override
    public ActionItem2 getActionItem() {
        return actionItem;
    }
}
