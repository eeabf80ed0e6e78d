/*
 * Keeps the text of a rejecting message in a ViewModel, backed by a TextInputModel. The
 * no-argument constructor goes through the synthetic defaults constructor, which supplies a new
 * model when the argument is marked as omitted.
 */
package idpoint.impl_window.common.fragment.rejecting_message;

import app.selection.TextInputModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.coroutine.Intrinsics;

import androidx.lifecycle.ViewModel;

public final class RejectingMessageFragment$MessageViewModel extends ViewModel {

    public final TextInputModel message;

    public RejectingMessageFragment$MessageViewModel() {
        this((TextInputModel) null, 1, (DefaultConstructorMarker) null);
    }

    public RejectingMessageFragment$MessageViewModel(TextInputModel textInputModel) {
        super();
        Intrinsics.checkNotNull("message", textInputModel);
        this.message = textInputModel;
    }

    public /* synthetic */ RejectingMessageFragment$MessageViewModel(TextInputModel textInputModel, int i, DefaultConstructorMarker marker) {
        // Bit 0 of i marks the argument as omitted. The no-argument constructor passes 1, so 1 & 1
        // != 0 and a new TextInputModel(null, 3) replaces the null before the not-null check sees
        // it.
        this((i & 1) != 0 ? new TextInputModel(null, 3) : textInputModel);
    }

    public final TextInputModel getMessage() {
        return this.message;
    }
}
