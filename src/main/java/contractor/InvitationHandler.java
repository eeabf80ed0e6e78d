/*
 * Moves a CertRequestFlow to its next invitation state from a result, with kind choosing how the
 * result is read. Kind 0 takes a Boolean send result: false logs a message, sets ERROR and
 * publishes InvitationFailed, while true sets FINISH and publishes InvitationSucceeded. Any other
 * kind takes a contractor list: null logs a message, sets ERROR and calls sendPersonalData, and
 * otherwise ABONENT_SELECTION is set and the list is published as AvailableContractors. Each
 * branch sets task before it publishes.
 */
package contractor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.auth.flow.CertRequestFlow;
import app.request3.DiagnosticReporter;
import contractor.model.AvailableContractors;
import contractor.model.InvitationFailed;
import contractor.model.InvitationSucceeded;

import java.util.List;

public final class InvitationHandler implements Function1 {
    public final int kind;
    public final CertRequestFlow invitation;

    public InvitationHandler(CertRequestFlow invitation, int kind) {
        this.kind = kind;
        this.invitation = invitation;
    }

    @Override
    public Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        InvitationState errorState = InvitationState.ERROR;

        CertRequestFlow invitation = this.invitation;
        switch (kind) {
            case 0:
            {
                // The object must be a non-null Boolean; a null would throw on unboxing.
                if (!((Boolean) object).booleanValue()) {
                    ((DiagnosticReporter) invitation.notifier).logInfo("JalroNia: Не удалось отправить приглашение контрагенту из роуминга");
                    invitation.task = errorState;
                    invitation.publishData(InvitationFailed.INSTANCE);
                } else {
                    invitation.task = InvitationState.FINISH;
                    invitation.publishData(InvitationSucceeded.INSTANCE);
                }
                return unit;
            }
            default:
            {
                List contractors = (List) object;
                // Only null counts as a failure; an empty list still moves to ABONENT_SELECTION.
                if (contractors == null) {
                    ((DiagnosticReporter) invitation.notifier).logInfo("JalroNia: Сбой при поиске контрагентов из роуминга");
                    invitation.task = errorState;
                    invitation.sendPersonalData();
                } else {
                    invitation.task = InvitationState.ABONENT_SELECTION;
                    invitation.publishData(new AvailableContractors(contractors));
                }
                return unit;
            }
        }
    }
}
