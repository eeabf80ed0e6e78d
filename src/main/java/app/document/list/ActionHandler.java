/*
 * Adapts two UI actions of a FirstItemTracker owner into a no-argument Kotlin function, chosen by
 * kind. Kind 0 forwards to the owner's optional callback, and any other kind opens a
 * DeleteRequestDialog through the owner's child fragment manager. Both branches return Unit.
 */
package app.document.list;

import app.util4.AppUtilsKt;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.functions.Function0;

public final class ActionHandler implements Function0 {
    public final int kind;
    public final FirstItemTracker owner;

    public ActionHandler(FirstItemTracker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Every kind other than 0 falls to the dialog branch, so kind 1 and kind 7 behave alike.
        switch (this.kind) {
            case 0 -> {
                Function0 callback = this.owner.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }

            default -> {
                // Shows the delete confirmation dialog
                FirstItemTracker owner = this.owner;
                owner.getClass();
                FragmentManager fragmentManager = AppUtilsKt.getChildFragmentManagerOf(owner);
                // When no child fragment manager is available, the dialog is skipped without any
                // error.
                if (fragmentManager != null) {
                    DeleteRequestDialog dialog = new DeleteRequestDialog();
                    dialog.show(fragmentManager, null);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
