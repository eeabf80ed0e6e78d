/*
 * Completion callback for a liquid page transition, taking a Boolean that says whether the flow
 * finished. The constructor overload picks the mode: control-first gives mode 0, page-first gives
 * mode 1. On finish, both modes recolor the page indicator to match a page's background. When not
 * animating, both start a follow-up liquid flow on otherPage that fades the indicator through
 * AlphaFadeListener.
 */
package app.onboarding2;

import app.result.VoidResult;
import android.view.View;
import request.Callback;

import app.liquid.LiquidFlow;

public final class PageColorListener implements Callback {
    public final int mode;
    public final OnboardingPageView page;
    public final PageControl control;
    public final OnboardingPageView otherPage;
    public final boolean animate;

    public PageColorListener(OnboardingPageView onboardingPageView, PageControl pageControl, OnboardingPageView onboardingPageView2, boolean z) {
        this.mode = 1;
        this.page = onboardingPageView;
        this.control = pageControl;
        this.otherPage = onboardingPageView2;
        this.animate = z;
    }

    public PageColorListener(PageControl pageControl, OnboardingPageView onboardingPageView, boolean z, OnboardingPageView onboardingPageView2) {
        this.mode = 0;
        this.control = pageControl;
        this.page = onboardingPageView;
        this.animate = z;
        this.otherPage = onboardingPageView2;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        int i = this.mode;
        PageControl pageControl = this.control;
        // obj must be a non-null Boolean, or the cast or unboxing throws.
        boolean finished = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                if (finished) {
                    pageControl.indicatorView.setColored(this.page.background.colored);
                    // When animating, the indicator is simply made fully opaque. Otherwise the
                    // other page runs a flow whose completion adjusts the indicator's alpha.
                    if (this.animate) {
                        pageControl.indicatorView.setAlpha(1.0f);
                    } else {
                        this.otherPage.applyLiquidFlow(null, true, new AlphaFadeListener(pageControl, 2));
                    }
                }
                return VoidResult.INSTANCE;
            default:
                // Mode 1 hides the outgoing page whether or not the flow finished. INVISIBLE keeps
                // its layout space.
                this.page.setVisibility(View.INVISIBLE);
                if (finished) {
                    // The indicator takes the incoming page's colored state here, not the outgoing
                    // page's state as in mode 0.
                    pageControl.indicatorView.setColored(this.otherPage.background.colored);
                    if (!this.animate) {
                        this.otherPage.applyLiquidFlow(new LiquidFlow(null, false, 3), true, new AlphaFadeListener(pageControl, 1));
                    }
                }
                return VoidResult.INSTANCE;
        }
    }
}
