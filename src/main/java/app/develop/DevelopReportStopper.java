/*
 * Turns report sending off when invoked with a String and a Bundle: it clears the flag on the
 * fragment's support view model and updates the develop view to match. Mode 0 stops there, and
 * every other mode also hides the fragment's loading indicator.
 */
package app.develop;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import idpoint.impl_window.window.develop.DevelopFragment;

import app.util4.CommonUtils;

public final class DevelopReportStopper implements Function2 {
    public final int mode;
    public final DevelopFragment fragment;

    public DevelopReportStopper(DevelopFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.mode;
        // Both arguments are cast before the switch, so a first argument that is not a String, or
        // a second that is not a Bundle, fails with ClassCastException in every mode. A null
        // argument then fails the null checks.
        String textView2 = (String) p1;
        Bundle bundlep2 = (Bundle) p2;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(textView2, "<unused var>");
                Intrinsics.checkNotNullParameter(bundlep2, "<unused var>");
                DevelopFragment fragment = this.fragment;
                fragment.supportViewModel.getValue().reportSendingActive = false;
                fragment.getDevelopView().setReportSendingActive(false);
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(textView2, "<unused var>");
                Intrinsics.checkNotNullParameter(bundlep2, "<unused var>");
                DevelopFragment fragment = this.fragment;
                fragment.supportViewModel.getValue().reportSendingActive = false;
                fragment.getDevelopView().setReportSendingActive(false);
                CommonUtils.hideLoadingIndicator(fragment);
                return Unit.INSTANCE;
            }
        }
    }
}
