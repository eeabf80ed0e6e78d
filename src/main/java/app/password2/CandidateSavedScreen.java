/*
 * Form screen that shows a candidate value, a centered annotation and one button, laid out as six
 * items with a shared separator at the first, fourth and last slots. The candidate text lives in
 * candidateRow's live value, read through getCandidate and written through setCandidate. The
 * button's click goes to a TaskDispatcher built with this screen. confirmCandidateHandler is only
 * stored and exposed through its getter and setter here.
 */
package app.password2;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import app.identification2.TaskDispatcher;

import app.events.TitleProvider;

import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateItem;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.SeparatorItem;

public final class CandidateSavedScreen extends ItemListView implements TitleProvider {

    /**
     * Backing state of the candidate row; getCandidate and setCandidate both go through its
     * candidates value.
     */
    public final CandidateState candidateRow;

    public Function1 confirmCandidateHandler;

    public CandidateSavedScreen(Context context) {
        super(context);
        this.candidateRow = new CandidateState();
        CandidateState annotation = new CandidateState();
        // The annotation text is fixed at construction and never changed later.
        annotation.candidates.i("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u043b\u0438 \u043f\u0430\u0440\u043e\u043b\u044c?");
        ButtonState button = new ButtonState();
        button.label.i("\u042f \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u043b \u043f\u0430\u0440\u043e\u043b\u044c");
        FormItem[] items = new FormItem[6];
        SeparatorItem separator = SeparatorItem.INSTANCE;
        items[0] = separator;
        // The candidate row shares candidateRow, so setCandidate updates what this item displays.
        items[1] = new CandidateItem(this.candidateRow);
        items[2] = new MessageItem(new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.CENTER, annotation));
        items[3] = separator;
        items[4] = new ButtonItem(button);
        items[5] = separator;
        this.setItems(items);
        // The click listener is attached after setItems, on the same ButtonState the button item
        // was built with.
        button.clickListener = new TaskDispatcher(29, this);
    }

    public final String getCandidate() {
        // d() returns the current value, which is null until a candidate is set; getCandidate then
        // returns null.
        CharSequence sequence = (CharSequence) this.candidateRow.candidates.d();
        if (sequence != null) {
            return sequence.toString();
        }
        return null;
    }

    public final Function1 getConfirmCandidateHandler() {
        return this.confirmCandidateHandler;
    }

    @Override
    public String getTitle() {
        return "\u041f\u0430\u0440\u043e\u043b\u044c";
    }

    public final void setCandidate(String value) {
        // A null value clears the row.
        this.candidateRow.candidates.i(value);
    }

    public final void setConfirmCandidateHandler(Function1 value) {
        this.confirmCandidateHandler = value;
    }
}
