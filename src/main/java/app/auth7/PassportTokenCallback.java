/*
 * Handles fragment results for the distance authentication screen. Every mode stops scanning; mode
 * 0 stops there, while any other mode also calls CommonUtils.processFragment and reads the
 * passport token from the result bundle. A missing token marks the passport data invalid. A token
 * that is present is paired with the view model's passport, mapped by AuthMapper and sent on as
 * the "AUTHENTICATION_EXPERIENCE" fragment result.
 */
package app.auth7;

import android.os.Bundle;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.document2.ParcelCreator;
import app.document2.PassportRequisites;
import app.util4.CommonUtils;
import app.util5.AuthMapper;
import app.util5.ViewExtensionsKt;

import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;

import request.CardBinder;

/**
 * Fragment result handler for the distance authentication screen; {@code mode} selects
 * which result is handled.
 */
public final class PassportTokenCallback implements CardBinder {
    public final int mode;
    public final DistanceAuthenticationFragment fragment;

    public PassportTokenCallback(DistanceAuthenticationFragment distanceAuthenticationFragment, int mode) {
        this.mode = mode;
        this.fragment = distanceAuthenticationFragment;
    }

    @Override
    public final Object invoke(Object key, Object result) {
        int mode = this.mode;
        DistanceAuthenticationFragment distanceAuthenticationFragment = this.fragment;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter((String) key, "<unused var>");
                Intrinsics.checkNotNullParameter((Bundle) result, "<unused var>");
                distanceAuthenticationFragment.updateScanning(false);
                return Unit.INSTANCE;
            default:
                String str = (String) key;
                Bundle bundle = (Bundle) result;
                Intrinsics.checkNotNullParameter(str, "<unused var>");
                Intrinsics.checkNotNullParameter(bundle, "result");
                distanceAuthenticationFragment.updateScanning(false);
                CommonUtils.processFragment(distanceAuthenticationFragment);
                // An absent key or a null value yields null, the only case that is treated as
                // invalid passport data.
                String string = bundle.getString("PASSPORT_AUTHENTICATION_TOKEN");
                if (string == null) {
                    distanceAuthenticationFragment.updateInvalidPassportData(true);
                } else {
                    ParcelCreator parcelCreator = new ParcelCreator(string, distanceAuthenticationFragment.getPassportViewModel().getPassport());
                    // Any listener for this result has to register under the same
                    // "AUTHENTICATION_EXPERIENCE" key to receive it.
                    ViewExtensionsKt.setFragmentResult(distanceAuthenticationFragment, "AUTHENTICATION_EXPERIENCE", AuthMapper.map(new PassportRequisites(parcelCreator)));
                }
                return Unit.INSTANCE;
        }
    }
}
