/*
 * Invokes the pocket layout's notification callback (variant 0) or its advert callback (any other
 * variant) with false, then runs the wrapped ResetAction.
 */
package idpoint.ui.pocket;

import kotlin.Unit;

import request.Action;

import scene.FragmentAction;

public final class DeferredResetAction implements Action {
    public final int variant;
    public final PocketLayout navigator;
    public final ResetAction resetAction;

    public DeferredResetAction(PocketLayout pocketLayout, ResetAction resetAction, int i) {
        this.variant = i;
        this.navigator = pocketLayout;
        this.resetAction = resetAction;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                PocketLayout pocketLayout = this.navigator;
                FragmentAction fragmentAction = pocketLayout.notificationCallback;
                // A missing callback is skipped, but the reset still runs; the callback always
                // comes before the reset.
                if (fragmentAction != null) {
                    fragmentAction.invoke(Boolean.FALSE);
                }
                this.resetAction.invoke();
                return unit;
            default:
                PocketLayout pocketLayout2 = this.navigator;
                FragmentAction fragmentAction2 = pocketLayout2.advertCallback;
                if (fragmentAction2 != null) {
                    fragmentAction2.invoke(Boolean.FALSE);
                }
                this.resetAction.invoke();
                return unit;
        }
    }
}
