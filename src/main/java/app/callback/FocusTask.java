package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import address.editor.AddressEditorView;
import address.editor.AuthFlow;
import app.picker.PlainCellHolder;

/**
 * Posted to the address editor when the row of a field was not laid out yet: once the view has
 * been laid out, the field's row (its position is the field's ordinal) takes the focus. kind tells
 * the posted tasks apart.
 */
public final class FocusTask implements Runnable {
    public final AddressEditorView view;
    public final int kind;
    public final AuthFlow field;

    public FocusTask(AddressEditorView view, int kind, AuthFlow field) {
        this.view = view;
        this.kind = kind;
        this.field = field;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = view.findViewHolderForLayoutPosition(field.ordinal());
        if (holder != null) {
            ((PlainCellHolder) holder).wrappedView.requestFocus();
        }
    }
}
