/*
 * Click listener that opens a CertificateRequestInfoFragment for one of two signer roles. When
 * targetIndex equals index + 1 it uses SignerRole.LEGAL_ENTITY; otherwise it uses
 * SignerRole.ENTREPRENEUR. In both cases the fragment gets a TYPE argument holding the role and a
 * FIELDS argument mapping OrganizationField.COUNTRY to "RU". The fragment is then pushed onto the
 * NavigationFragment found for the host view.
 */
package app.authorization.certificate;

import android.view.View;

import app.common.util.AppUtils;
import app.coroutine.Intrinsics;
import androidx.fragment.app.Fragment;
import app.util4.FragmentHostsKt;
import app.presenter.NavigationFragment;
import app.util5.AppUtilsKt;
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import android.app.OrganizationField;
import android.app.SignerRole;
import Ia.f_2;

import java.util.Map;

public final class CertificateRequestClickListener implements View.OnClickListener {
    public final int targetIndex;
    public final int index;
    public final AuthorizationOrganizationsStepView host;

    public CertificateRequestClickListener(int targetIndex, int index, AuthorizationOrganizationsStepView host) {
        this.targetIndex = targetIndex;
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int nextIndex = this.index + 1;
        AuthorizationOrganizationsStepView host = this.host;
        // For example, index 2 with targetIndex 3 takes the legal-entity branch, while targetIndex
        // 2 or 4 falls through to the entrepreneur branch.
        if (this.targetIndex == nextIndex) {
            int defaultPosition = AuthorizationOrganizationsStepView.defaultPosition;
            f_2[] pairs = new f_2[2];
            SignerRole type = SignerRole.LEGAL_ENTITY;
            Intrinsics.checkNotNullParameter("<this>", OrganizationField.INSTANCE);
            Map<OrganizationField, String> fields = AppUtils.singletonMapOf(new f_2(OrganizationField.COUNTRY, "RU"));
            Fragment fragment = new CertificateRequestInfoFragment();
            pairs[0] = new f_2("TYPE", type);
            pairs[1] = new f_2("FIELDS", fields);
            // The arguments are set before the push, so they are in place when the fragment is
            // created.
            fragment.setArguments(AppUtilsKt.bundleOf(pairs));
            // The navigation host is looked up from the host view at click time; if none is found,
            // the click does nothing.
            NavigationFragment findHostForView = FragmentHostsKt.findHostForView(host);
            if (findHostForView != null) {
                findHostForView.pushFragment(fragment);
                return;
            }
            return;
        }
        int defaultPosition2 = AuthorizationOrganizationsStepView.defaultPosition;
        f_2[] pairs2 = new f_2[2];
        SignerRole type2 = SignerRole.ENTREPRENEUR;
        Intrinsics.checkNotNullParameter("<this>", OrganizationField.INSTANCE);
        Map<OrganizationField, String> fields2 = AppUtils.singletonMapOf(new f_2(OrganizationField.COUNTRY, "RU"));
        Fragment fragment2 = new CertificateRequestInfoFragment();
        pairs2[0] = new f_2("TYPE", type2);
        pairs2[1] = new f_2("FIELDS", fields2);
        fragment2.setArguments(AppUtilsKt.bundleOf(pairs2));
        NavigationFragment findHostForView2 = FragmentHostsKt.findHostForView(host);
        if (findHostForView2 != null) {
            findHostForView2.pushFragment(fragment2);
        }
    }
}
