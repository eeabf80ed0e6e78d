/*
 * Runs pocket-layout bookkeeping for the fragment passed to invoke: variant 0 sets
 * pocketTransitioning and any other variant clears it. ResetAction also clears this shared flag.
 * The non-zero variant applies a pocket only if pocketFragment was set again after variant 0
 * cleared it.
 */
package idpoint.ui.pocket;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.util4.CommonUtils;

import app.util5.AppUtilsKt;
import androidx.fragment.app.FragmentKt;

// Holds two fragment callbacks of the pocket layout, chosen by variant.
public final class AttachCallback implements Callback {
    public final int variant;
    public final PocketLayout navigator;

    public AttachCallback(PocketLayout pocketLayout, int i) {
        this.variant = i;
        this.navigator = pocketLayout;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Fragment fragment = (Fragment) obj;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter("fragment", fragment);
                PocketLayout pocketLayout = this.navigator;
                Fragment previousFragment = pocketLayout.pocketFragment;
                if (CommonUtils.isModalInPocketBox(fragment)) {
                    pocketLayout.setBlurEnabled(false);
                }
                pocketLayout.pocketTransitioning = true;
                // Clearing pocketFragment here means the other variant applies only a pocket
                // requested after this point.
                pocketLayout.pocketFragment = null;
                BaseBundle baseBundle = fragment.getArguments();
                // With no arguments or no POCKET_KEY string, no fragment result is sent; otherwise
                // listeners on that key get an empty bundle.
                String string = baseBundle != null ? baseBundle.getString("POCKET_KEY") : null;
                if (string != null) {
                    FragmentKt.setFragmentResult(fragment, string, AppUtilsKt.emptyBundle());
                }
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter("it", fragment);
                PocketLayout pocketLayout2 = this.navigator;
                boolean wasTransitioning = pocketLayout2.pocketTransitioning;
                pocketLayout2.pocketTransitioning = false;
                if (pocketLayout2.pocketFragment != null)
                    pocketLayout2.applyPocket();
                return Unit.INSTANCE;
            }
        }
    }
}
