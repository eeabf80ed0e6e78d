/*
 * Reacts to a keyed Bundle result on behalf of the profile certificates fragment, with the integer
 * kind picking the response. Every kind marks certificate reissuing as no longer active. Only
 * kinds other than 0 also hide the fragment's loading indicator. The key and the bundle are
 * checked for null but never read.
 */
package app.certificatelist;

import kotlin.Unit;

import request.CardBinder;

import app.coroutine.Intrinsics;

import android.os.Bundle;

import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;

import app.util4.CommonUtils;

public final class CertificatesResultHandler
        implements CardBinder
{
    public final int kind;
    public final ProfileCertificatesFragment fragment;

    public CertificatesResultHandler(final ProfileCertificatesFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object key, final Object result) {
        final int kind = this.kind;
        final String s = (String) key;
        final Bundle bundle = (Bundle) result;
        switch (kind) {
            case 0 -> {
                // Both arguments must be non-null even though unused; a null throws before any
                // fragment state changes.
                Intrinsics.checkNotNullParameter("<unused var>", s);
                Intrinsics.checkNotNullParameter("<unused var>", bundle);
                this.fragment.setCertificatesReissuingActive(false);
                return Unit.INSTANCE;
            }
            default -> {
                Intrinsics.checkNotNullParameter("<unused var>", s);
                Intrinsics.checkNotNullParameter("<unused var>", bundle);
                final ProfileCertificatesFragment fragment = this.fragment;
                fragment.setCertificatesReissuingActive(false);
                // Only this branch hides the indicator, so kind 0 leaves any shown indicator in
                // place.
                CommonUtils.hideLoadingIndicator(fragment);
                return Unit.INSTANCE;
            }
        }
    }
}
