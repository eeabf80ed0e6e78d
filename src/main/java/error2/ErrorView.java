/*
 * List view that renders an ErrorDescription as form items: the title as a title message, each
 * detail line as a point message, then a retry button, with separators between them. Setting the
 * error rebuilds the whole list. The title reuses one CandidateState for the life of the view,
 * while each detail line gets a fresh one. Through ActionItemProvider the view also exposes an
 * action item tied to SupportHelpers.presentSupportFragment.
 */
package error2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks.CallbackAdapter;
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
import app.identification2.TaskDispatcher;
import app.auth.ui.DispatchAction;
import app.support.SupportHelpers;
import app.util5.ViewSocketUtilsKt;

import request.Action;

import java.util.ArrayList;

public final class ErrorView extends ItemListView implements ActionItemProvider {

    /**
     * The handler is held for outside code; this class only stores and returns it, and the retry
     * click goes through the TaskDispatcher set in the constructor.
     */
    public Action repeatHandler;
    /** Описание отображаемой ошибки. */
    public ErrorDescription error;
    /** Заголовок ошибки. */
    public final CandidateState titleText = new CandidateState();
    /** Кнопка повторения. */
    public final ButtonState retryItem;
    /** Пункт действия, открывающий поддержку. */
    public final ActionSource actionItemModel;

    public ErrorView(final Context context) {
        super(context);
        final ButtonState buttonState = new ButtonState();
        buttonState.label.setValue("Повторить");
        this.retryItem = buttonState;
        // Listeners are attached once here, each receiving this view and its own mode number, so
        // the same states keep working across later setError calls.
        this.titleText.selectionListener = new CallbackAdapter(20,this);
        this.retryItem.clickListener = new TaskDispatcher(18,this);
        // The DispatchAction refers to SupportHelpers.presentSupportFragment by name and
        // signature; createPlaceholderImage combines it with the context into the item that
        // getActionItem returns.
        final DispatchAction item = new
                DispatchAction
                (0,this,SupportHelpers.class,"presentSupportFragment",
                         "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;",9,12);
        this.actionItemModel = ViewSocketUtilsKt.createPlaceholderImage(context,item);
    }

    @Override
    public ActionItem2 getActionItem() {
        return this.actionItemModel;
    }

    public final ErrorDescription getError$idpoint_impl_window_googleRelease() {
        return this.error;
    }

    public final ErrorDescription getError() {
        return getError$idpoint_impl_window_googleRelease();
    }

    /**
     * Both accessor pairs read and write the same field; setError runs the full rebuild below.
     */
    public final void setError(ErrorDescription errorDescription) {
        setError$idpoint_impl_window_googleRelease(errorDescription);
    }

    public final Action getRepeatHandler() {
        return this.repeatHandler;
    }

    public final void setError$idpoint_impl_window_googleRelease(ErrorDescription errorDescription) {
        // Items are cleared before the new error is stored, so a null error leaves an empty list
        // rather than the previous one.
        setItems(new FormItem[0]);
        this.error = errorDescription;
        if (errorDescription == null) {
            return;
        }
        CandidateState candidateState = this.titleText;
        // The new title goes into the single titleText state, whose selection listener was set in
        // the constructor.
        candidateState.text.setValue(this.error.title);
        SeparatorItem separatorItem = SeparatorItem.INSTANCE;
        // The same SeparatorItem.INSTANCE fills every separator slot.
        ArrayList<FormItem> list = kotlin.collections.CollectionsKt.arrayListOf(new FormItem[]{separatorItem, new MessageItem(new MessageStyleAndItem(MessageStyle.TITLE, MessageAlignment.NORMAL, candidateState)), separatorItem});
        ArrayList<CharSequence> list2 = this.error.data;
        if (list2 != null) {
            // Each detail line adds two items: with two lines the list has 3 opening items, 4 for
            // the lines and 2 closing ones, 9 in all.
            for (CharSequence line : list2) {
                CandidateState candidateState2 = new CandidateState();
                candidateState2.text.setValue(line);
                list.add(new MessageItem(new MessageStyleAndItem(MessageStyle.POINT, MessageAlignment.NORMAL, candidateState2)));
                list.add(separatorItem);
            }
        }
        ButtonState buttonState = this.retryItem;
        // The retry button follows the detail lines and is the same ButtonState instance each
        // time, so it keeps its label and click listener.
        Intrinsics.checkNotNullParameter(buttonState, "item");
        list.add(new ButtonItem(buttonState));
        list.add(separatorItem);
        // The built list is passed to setItems as an array in a single call.
        setItems((FormItem[]) list.toArray(new FormItem[0]));
    }

    public final void setRepeatHandler(final Action actionListener) {
        this.repeatHandler = actionListener;
    }

}
