/*
 * Screen that shows a generated candidate with an annotation, a locked button form and a cancel
 * button, eight items in all. setCandidateReceipt shows the candidate and sets the form's enabled
 * value to the inverse of isReceipt. An observer on that enabled value updates the receipt state,
 * and suppressReceiptUpdate is raised around the write inside setCandidateReceipt. Focus on the
 * form passes the candidate to receiptCandidateHandler through ReceiptActions id 0; the cancel
 * button calls rejectCandidateHandler through id 1.
 */
package app.password2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import app.callbacks2.DispatchingLambda;

import app.events.TitleProvider;

import app.form.ButtonBehaviorAndItem;
import app.form.ButtonState;
import app.form.CandidateItem;
import app.form.CandidateState;
import app.form.FieldViewModel;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.LockedButtonItem;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PlainButtonItem;
import app.form.SeparatorItem;

import app.selection.YesNo;

public final class SaveCandidateScreen extends ItemListView implements TitleProvider {

    /**
     * True only during the write inside setCandidateReceipt.
     */
    public boolean suppressReceiptUpdate;

    /**
     * Current receipt, or null; its candidate fills the row and its flag drives the form's enabled
     * value.
     */
    public PasswordCandidate candidateReceipt;

    public Function1 receiptCandidateHandler;

    public Function0 rejectCandidateHandler;

    public final CandidateState candidateRow;

    /**
     * Locked button form whose enabled value mirrors the inverse of the receipt's isReceipt.
     */
    public final FieldViewModel receiptForm;

    public SaveCandidateScreen(Context context) {
        super(context);
        this.candidateRow = new CandidateState();
        CandidateState annotation = new CandidateState();
        annotation.candidates.i("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435 \u0441\u0433\u0435\u043d\u0435\u0440\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c.");
        FieldViewModel form = new FieldViewModel();
        form.text.i("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
        form.hints.i("\u042f \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u043b \u043f\u0430\u0440\u043e\u043b\u044c");
        this.receiptForm = form;
        ButtonState cancelButton = new ButtonState();
        cancelButton.label.i("\u041e\u0442\u043c\u0435\u043d\u0430");
        FormItem[] items = new FormItem[8];
        SeparatorItem separator = SeparatorItem.INSTANCE;
        items[0] = separator;
        items[1] = new CandidateItem(this.candidateRow);
        items[2] = new MessageItem(new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.CENTER, annotation));
        items[3] = separator;
        items[4] = new LockedButtonItem(this.receiptForm);
        items[5] = separator;
        // Cancel is a plain button built with YesNo.YES.
        items[6] = new PlainButtonItem(new ButtonBehaviorAndItem(YesNo.YES, cancelButton));
        items[7] = separator;
        this.setItems(items);
        // Focus on the form leads to ReceiptActions id 0 and the candidate handler.
        this.receiptForm.focusListener = new ReceiptActions(this, 0);
        cancelButton.clickListener = new ReceiptActions(this, 1);
        // The name and signature only describe the reference; DispatchingLambda's case 2 runs,
        // setting the receipt from every change of enabled unless suppressReceiptUpdate is set.
        DispatchingLambda updateReceipt = new DispatchingLambda(1, this, SaveCandidateScreen.class, "updateReceiptState", "updateReceiptState(Z)V", 0, 2);
        this.observe(this.receiptForm.enabled, updateReceipt);
    }

    public final PasswordCandidate getCandidateReceipt() {
        return this.candidateReceipt;
    }

    public final Function1 getReceiptCandidateHandler() {
        return this.receiptCandidateHandler;
    }

    public final Function0 getRejectCandidateHandler() {
        return this.rejectCandidateHandler;
    }

    @Override
    public String getTitle() {
        return "\u041f\u0430\u0440\u043e\u043b\u044c";
    }

    public final void setCandidateReceipt(PasswordCandidate value) {
        this.candidateReceipt = value;
        // A null receipt clears the row.
        this.candidateRow.candidates.i(value != null ? value.candidate : null);
        // Keeps the observer from reacting while the receipt state is set here
        this.suppressReceiptUpdate = true;
        // For example, isReceipt false gives enabled true, and a null receipt also gives enabled
        // true.
        boolean receipt = value != null ? value.isReceipt : false;
        this.receiptForm.enabled.i(!receipt);
        // Reset right after the write so the flag covers only this one update.
        this.suppressReceiptUpdate = false;
    }

    public final void setReceiptCandidateHandler(Function1 value) {
        this.receiptCandidateHandler = value;
    }

    public final void setRejectCandidateHandler(Function0 value) {
        this.rejectCandidateHandler = value;
    }
}
