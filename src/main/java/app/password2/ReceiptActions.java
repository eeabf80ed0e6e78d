/*
 * Action for SaveCandidateScreen chosen by id. Id 0 passes the current receipt's candidate string
 * to receiptCandidateHandler; any other id calls rejectCandidateHandler. Each path does nothing
 * when the receipt or the handler it needs is null.
 */
package app.password2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReceiptActions implements app.request.Action {

    public final int id;

    public final SaveCandidateScreen screen;

    public ReceiptActions(SaveCandidateScreen screen, int id) {
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0: {
                // Used as the receipt form's focus listener; reads the receipt at call time, so
                // the latest setCandidateReceipt value is used.
                SaveCandidateScreen screen = this.screen;
                PasswordCandidate receipt = screen.candidateReceipt;
                if (receipt != null) {
                    String it = receipt.candidate;
                    if (it != null) {
                        Function1 receiptCandidateHandler = screen.receiptCandidateHandler;
                        if (receiptCandidateHandler != null) {
                            receiptCandidateHandler.invoke(it);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Used for the cancel button (id 1); a null handler is skipped.
            default: {
                Function0 rejectCandidateHandler = this.screen.rejectCandidateHandler;
                if (rejectCandidateHandler != null) {
                    rejectCandidateHandler.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
