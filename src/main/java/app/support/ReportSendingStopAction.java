/*
 * Two-argument callback that ends the support screen's report-sending state, with its behaviour
 * chosen by the kind set at construction. Both branches cast the key and result to String and
 * Bundle, reject nulls, then clear the sending flag on both the view model and the host view. Only
 * the default branch also hides the loading indicator.
 */
package app.support;

import kotlin.Unit;

import request.CardBinder;

import app.coroutine.Intrinsics;

import app.util4.CommonUtils;

import app.window.SupportView;

import android.os.Bundle;

import idpoint.impl_window.window.support.SupportFragment;

public final class ReportSendingStopAction implements CardBinder {
    public final int kind;
    public final SupportFragment fragment;

    public ReportSendingStopAction(SupportFragment fragment, int id) {
        this.kind = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object key, Object result) {
        switch (this.kind) {
            case 0:
                // The values are checked but never read, and a key that is not a String or a
                // result that is not a Bundle throws ClassCastException.
                String resultKey = (String) key;
                Bundle bundle = (Bundle) result;
                Intrinsics.checkNotNullParam("<unused var>", resultKey);
                Intrinsics.checkNotNullParam("<unused var>", bundle);
                SupportFragment supportFragment = this.fragment;
                ((SupportFragment.SupportViewModel) supportFragment.viewModel.getValue()).reportSendingActive =
                        false;
                ((SupportView) supportFragment.getSupportHost())
                        .setReportSendingActive(false);
                return Unit.INSTANCE;
            default:
                String resultKey2 = (String) key;
                Bundle bundle2 = (Bundle) result;
                Intrinsics.checkNotNullParam("<unused var>", resultKey2);
                Intrinsics.checkNotNullParam("<unused var>", bundle2);
                SupportFragment supportFragment2 = this.fragment;
                ((SupportFragment.SupportViewModel) supportFragment2.viewModel.getValue()).reportSendingActive =
                        false;
                ((SupportView) supportFragment2.getSupportHost())
                        .setReportSendingActive(false);
                // Any kind other than 0, for example 1, also hides the loading indicator after
                // clearing the flag, while kind 0 leaves the indicator as it is.
                CommonUtils.hideLoadingIndicator(supportFragment2);
                return Unit.INSTANCE;
        }
    }
}
