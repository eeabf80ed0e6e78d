package app.password2;

import kotlin.Unit;

import Xa.a_2;
import Xa.l_2;

/**
 * Id 0 passes the current candidate to receiptCandidateHandler; any other id calls
 * rejectCandidateHandler.
 */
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
                SaveCandidateScreen screen = this.screen;
                PasswordCandidate receipt = screen.candidateReceipt;
                // A missing receipt, candidate or handler makes the action a silent no-op.
                if (receipt != null) {
                    String it = receipt.candidate;
                    if (it != null) {
                        l_2 receiptCandidateHandler = screen.receiptCandidateHandler;
                        if (receiptCandidateHandler != null) {
                            receiptCandidateHandler.h(it);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                a_2 rejectCandidateHandler = this.screen.rejectCandidateHandler;
                if (rejectCandidateHandler != null) {
                    rejectCandidateHandler.a();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
