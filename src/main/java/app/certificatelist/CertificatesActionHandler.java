/*
 * Runs one of two fragment actions, picked by the integer kind given at construction, and returns
 * kotlin.Unit so it can serve as a no-argument callback. Kind 0 reloads certificates. Every other
 * kind opens the certificate issuing screen for the transport organization type, unless a reissue
 * is already marked active.
 */
package app.certificatelist;

import app.data.LoadKind;

import kotlin.Unit;

import request.Action;

import app.selection.OrganizationType;

import app.velrilor.CertificateIssuingFragment;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;

import app.util4.CommonUtils;

public final class CertificatesActionHandler
        implements Action
{
    public final int kind;
    public final ProfileCertificatesFragment fragment;

    public CertificatesActionHandler(final ProfileCertificatesFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                final ProfileCertificatesFragment fragment = this.fragment;
                // Loading only while the fragment is added keeps the call away from the view model
                // of a detached fragment.
                if (fragment.isAdded())
                    fragment.getCertificateListViewModel().loadCertificates(LoadKind.SUBLOAD);
                return Unit.INSTANCE;
            }
            default -> {
                final ProfileCertificatesFragment fragment2 = this.fragment;
                // Skipping when reissuing is already active stops a second issuing screen from
                // being started over the first.
                if (!fragment2.getSupportViewModel().isCertificatesReissuingActive()) {
                    final OrganizationType kind = OrganizationType.TRANSPORT;
                    final Fragment fragment3 = new CertificateIssuingFragment();
                    final Bundle bundle = new Bundle();
                    // The organization type and the result key travel to the issuing fragment as
                    // arguments.
                    bundle.putParcelable("VELRILOR_KIND", kind);
                    bundle.putString("RESULT_REQUEST_KEY_ARGUMENT", "CertificateListFragment.TRANSPORT_VELRILOR_RESULT");
                    fragment3.setArguments(bundle);
                    // The boolean that startSigningRequest returns is stored as the fragment's
                    // reissuing-active state. CertificatesResultHandler sets that state back to
                    // false.
                    fragment2.setCertificatesReissuingActive(CommonUtils.startSigningRequest(fragment2, fragment3, "CertificateListFragment.TRANSPORT_VELRILOR"));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
