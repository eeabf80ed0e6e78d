/*
 * Clears one piece of pocket-layout state and then lets the layout act on it, chosen by variant.
 * Variant 0 ends a dismissal and flushes pending dismissals, and 1 does the same for the box.
 * Variant 2 ends a pocket transition and applies the pocket; any other value ends a transition
 * while restoring blur. DeferredResetAction runs these after notifying a layout callback.
 */
package idpoint.ui.pocket;

import kotlin.Unit;

import request.Action;

import androidx.fragment.app.Fragment;

import app.util4.CommonUtils;

public final class ResetAction implements Action {
    public final int variant;
    public final PocketLayout navigator;

    public ResetAction(PocketLayout pocketLayout, int i) {
        this.variant = i;
        this.navigator = pocketLayout;
    }

    @Override
    public final Object invoke() {
        PocketLayout pocketLayout;
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                pocketLayout = this.navigator;
                boolean dismissInProcess = pocketLayout.dismissInProgress;
                // The flag is cleared before flushing, so the flush runs with no dismissal marked
                // in progress.
                pocketLayout.dismissInProgress = false;
                pocketLayout.flushPendingDismiss();
                return unit;
            case 1:
                pocketLayout = this.navigator;
                boolean boxDismissInProgress = pocketLayout.boxDismissInProgress;
                pocketLayout.boxDismissInProgress = false;
                pocketLayout.flushPendingBox();
                return unit;
            case 2:
                pocketLayout = this.navigator;
                // Unlike the non-zero variant of AttachCallback, this applies the pocket even when
                // pocketFragment is null.
                pocketLayout.pocketTransitioning = false;
                pocketLayout.applyPocket();
                return unit;
            default:
                pocketLayout = this.navigator;
                // Blur comes back only when a fragment is presented and isModalInPocketBox accepts
                // it. This undoes the blur that was turned off when the transition began.
                Fragment presentedFragment = pocketLayout.pocketPresenter.getPresentedFragment();
                if (presentedFragment != null && CommonUtils.isModalInPocketBox(presentedFragment)) {
                    pocketLayout.setBlurEnabled(true);
                }
                // The transition flag is cleared before the check below, so applyPocket runs with
                // it already false.
                pocketLayout.pocketTransitioning = false;
                // the presented fragment is already the pocket one: only clear the pending state
                if (pocketLayout.pocketFragment == pocketLayout.pocketPresenter.getPresentedFragment()) {
                    pocketLayout.pocketKey = null;
                    pocketLayout.pocketAnimated = false;
                } else {
                    pocketLayout.applyPocket();
                }
                return unit;
        }
    }
}
