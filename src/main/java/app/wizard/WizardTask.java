/*
 * Runs deferred steps of wizard navigation and a focus toggle for the certificate request list,
 * chosen by kind. Kind 0 runs after the card stack has moved to a step and reposts itself as kind
 * 1 with a delay of one third. Kind 1 presents that card animated and then runs a WizardCallback,
 * which marks the wizard presented and runs the argument action. Any other kind toggles the
 * adapter's focused row.
 */
package app.wizard;

import kotlin.Unit;

import request.Action;

import cardstack.CardStackView2;

import android.view.ViewGroup;

import app.util5.TaskUtils;

import app.certificate.request.CertificateRequestAdapter;
import app.certificate.request.CertificateRequestView;

public final class WizardTask implements Action {
    public final int kind;
    /**
     * Kinds 0 and 1 need a WizardView and an Action or null as argument. Other kinds need a
     * CertificateRequestView and a CertificateRequestAdapter. A mismatched pair throws
     * ClassCastException.
     */
    public final ViewGroup view;
    public final int index;
    public final Object argument;

    public WizardTask(ViewGroup viewGroup, int i, Object obj, int i2) {
        this.kind = i2;
        this.view = viewGroup;
        this.index = i;
        this.argument = obj;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WizardView wizardView = (WizardView) this.view;
                int i = this.index;
                TaskUtils.postDelayedAction(wizardView, 1.0f / 3, new WizardTask(wizardView, i, (Action) this.argument, 1));
                return Unit.INSTANCE;
            case 1:
                WizardView wizardView2 = (WizardView) this.view;
                CardStackView2 cardView = wizardView2.cardView;
                WizardCallback wizardCallback = new WizardCallback(wizardView2, (Action) this.argument, 0);
                int i2 = this.index;
                cardView.presentCardAt(i2, true, wizardCallback);
                return Unit.INSTANCE;
            default:
                CertificateRequestView certificateRequestView = (CertificateRequestView) this.view;
                // Example: with focusedIndex 2, index 3 sets the focus to 3, while index 2 sets it
                // to null.
                certificateRequestView.clearFocus();
                int i3 = this.index;
                Integer valueOf = Integer.valueOf(i3);
                CertificateRequestAdapter certificateRequestAdapter = (CertificateRequestAdapter) this.argument;
                Integer num = certificateRequestAdapter.focusedIndex;
                // Tapping the focused row again clears the focus.
                certificateRequestAdapter.setFocusedIndex(num != null && i3 == num.intValue() ? null : valueOf);
                return Unit.INSTANCE;
        }
    }
}
