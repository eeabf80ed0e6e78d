/*
 * Passes a value from an observed source into the profile certificates fragment's list view, and
 * the integer kind picks which setter receives it. Kind 0 treats the argument as a List and hands
 * it to setCertificates. Any other kind treats it as a Boolean and hands it to
 * setCertificatesReissuingAvailable. Both branches need the fragment's certificatesView to be
 * assigned first, and both return Unit.
 */
package app.certificatelist;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;

import java.util.List;

public final class CertificatesBinder
        implements Callback
{
    /**
     * 0 selects the list branch; every other value selects the Boolean branch.
     */
    public final int kind;
    public final ProfileCertificatesFragment fragment;

    public CertificatesBinder(final ProfileCertificatesFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0 -> {
                final List list = (List) o;
                final ProfileCertificatesFragment fragment = this.fragment;
                CertificateListView certificatesView = fragment.certificatesView;
                // The helper throws when the view is not yet assigned, so the branch never reaches
                // the view with a null reference.
                if (certificatesView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("certificatesView");
                    throw null;
                }
                // A null list is rejected here before it reaches the view.
                Intrinsics.checkNotNull(list);
                certificatesView.setCertificates(list);
                return Unit.INSTANCE;
            }
            default -> {
                // The cast throws ClassCastException if a non-Boolean arrives for a non-zero kind.
                final Boolean b = (Boolean) o;
                final ProfileCertificatesFragment fragment2 = this.fragment;
                CertificateListView certificatesView2 = fragment2.certificatesView;
                if (certificatesView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("certificatesView");
                    throw null;
                }
                Intrinsics.checkNotNull(b);
                certificatesView2.setCertificatesReissuingAvailable(b);
                return Unit.INSTANCE;
            }
        }
    }
}
