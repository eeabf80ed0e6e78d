package app.authorization.certificate;

import android.view.View;

import app.presenter.NavigationFragment;
import app.util4.FragmentHostsKt;
import app.util5.AppUtilsKt;
import androidx.fragment.app.Fragment;
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import android.app.OrganizationField;
import Ia.f_2;

import java.util.List;
import java.util.Map;

/**
 * Opens the certificate request form for the organization at index, filled with that
 * organization's fields and typed by its role; the form's result comes back to the step view
 * under "CERTIFICATE_REQUEST_FIELDS_REQUEST_KEY".
 */
public final class OrganizationClickListener implements View.OnClickListener {
    public final AuthorizationOrganizationsStepView host;
    public final OrganizationItem item;
    public final int index;

    public OrganizationClickListener(AuthorizationOrganizationsStepView host, OrganizationItem item, int index) {
        this.host = host;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        List<Map<OrganizationField, String>> organizations = host.getOrganizations();
        Map<OrganizationField, String> fields = organizations.get(index);
        Fragment fragment = new CertificateRequestInfoFragment();
        f_2[] pairs = new f_2[2];
        pairs[0] = new f_2("TYPE", item.getRole());
        pairs[1] = new f_2("FIELDS", fields);
        fragment.setArguments(AppUtilsKt.bundleOf(pairs));
        NavigationFragment navigationHost = FragmentHostsKt.findHostForView(host);
        // With no navigation host above the view, the fragment is built but never shown.
        if (navigationHost != null) {
            navigationHost.pushFragment(fragment);
        }
    }
}
