/*
 * Two-argument callback that switches one profile feature off in both the fragment's support view
 * model and its profile view, picking the feature by the kind number fixed at construction. Kinds
 * 0 to 4 cover organization certificate issuing, qualified certificate issuing, report sending,
 * service certificate issuing and token inspection. Kinds 5 to 8 and the default branch clear the
 * same five flags in the same order and also hide the fragment's loading indicator. The two
 * arguments are only checked for null and otherwise ignored.
 */
package app.profile;

import android.os.Bundle;

import app.coroutine.Intrinsics;
import app.util4.CommonUtils;

import idpoint.impl_window.window.profile.ProfileFragment;

import kotlin.Unit;

import request.CardBinder;

public final class ProfileToggleAction implements CardBinder {
    /**
     * Selects the branch in invoke; any value outside 0 to 8 lands in the default branch, which
     * clears token inspection and hides the loading indicator.
     */
    public final int kind;
    /**
     * Fragment whose support view model and profile view both receive the cleared flag.
     */
    public final ProfileFragment fragment;

    public ProfileToggleAction(ProfileFragment profileFragment, int i) {
        this.kind = i;
        this.fragment = profileFragment;
    }

    @Override // request.CardBinder
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Bundle bundle = (Bundle) obj2;
        int i = this.kind;
        ProfileFragment profileFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setOrganizationCertificateIssuingActive(false);
                profileFragment.getProfileView().setOrganizationCertificateIssuingActive(false);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setQualifiedCertificateIssuingActive(false);
                profileFragment.getProfileView().setQualifiedCertificateIssuingActive(false);
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setReportSendingActive(false);
                profileFragment.getProfileView().setReportSendingActive(false);
                return Unit.INSTANCE;
            case 3:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setServiceCertificateIssuingActive(false);
                profileFragment.getProfileView().setServiceCertificateIssuingActive(false);
                return Unit.INSTANCE;
            case 4:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setTokenInspectionActive(false);
                profileFragment.getProfileView().setTokenInspectionActive(false);
                return Unit.INSTANCE;
            case 5:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setOrganizationCertificateIssuingActive(false);
                profileFragment.getProfileView().setOrganizationCertificateIssuingActive(false);
                // Only this branch, kinds 6 to 8 and the default hide the loading indicator, and
                // only after both flags are cleared.
                CommonUtils.hideLoadingIndicator(profileFragment);
                return Unit.INSTANCE;
            case 6:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setQualifiedCertificateIssuingActive(false);
                profileFragment.getProfileView().setQualifiedCertificateIssuingActive(false);
                CommonUtils.hideLoadingIndicator(profileFragment);
                return Unit.INSTANCE;
            case 7:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setReportSendingActive(false);
                profileFragment.getProfileView().setReportSendingActive(false);
                CommonUtils.hideLoadingIndicator(profileFragment);
                return Unit.INSTANCE;
            case 8:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setServiceCertificateIssuingActive(false);
                profileFragment.getProfileView().setServiceCertificateIssuingActive(false);
                CommonUtils.hideLoadingIndicator(profileFragment);
                return Unit.INSTANCE;
            // Reached for kind 9 and any other value, such as -1.
            default:
                Intrinsics.checkParameterNotNull("<unused var>", str);
                Intrinsics.checkParameterNotNull("<unused var>", bundle);
                profileFragment.getSupportViewModel().setTokenInspectionActive(false);
                profileFragment.getProfileView().setTokenInspectionActive(false);
                CommonUtils.hideLoadingIndicator(profileFragment);
                return Unit.INSTANCE;
        }
    }
}
