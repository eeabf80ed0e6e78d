/*
 * Completion callback for an indicator fade. It receives a Boolean finished flag and, once the
 * animation has finished, puts the page control's indicator back to full opacity, returning
 * VoidResult.INSTANCE. The mode picks a switch branch, but each branch does the same work.
 */
package app.onboarding2;

import app.result.VoidResult;
import request.Callback;

public final class AlphaFadeListener implements Callback {

    public final int mode;

    public final PageControl holder;

    public AlphaFadeListener(PageControl pageControl, int i) {
        this.mode = i;
        this.holder = pageControl;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        int i = this.mode;
        PageControl pageControl = this.holder;
        // The argument must be a Boolean, or the cast fails.
        boolean finished = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                if (finished) {
                    pageControl.indicatorView.setAlpha(1.0f);
                }
                return VoidResult.INSTANCE;
            case 1:
                if (finished) {
                    pageControl.indicatorView.setAlpha(1.0f);
                }
                return VoidResult.INSTANCE;
            default:
                if (finished) {
                    pageControl.indicatorView.setAlpha(1.0f);
                }
                return VoidResult.INSTANCE;
        }
    }
}
