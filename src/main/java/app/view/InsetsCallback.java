/*
 * Insets-animation callback shared by InsetsRecyclerView (type 0) and InsetsFrameLayout (any other
 * type). onStart marks the view's insets as pending, each onProgress step applies the passed
 * insets to the view, and onEnd clears the pending flag. The type must match the real class of
 * viewGroup, or the casts throw.
 */
package app.view;

import app.compat.InsetsUtils;
import app.compat.MainInfo;
import app.compat.ViewModeDefaults;

import app.mapper.TaggedHolder;

import android.view.ViewGroup;

import java.util.List;

import app.coroutine.Intrinsics;

public final class InsetsCallback extends MainInfo {
    public final int type;
    public final ViewGroup viewGroup;

    public InsetsCallback(ViewGroup viewGroup, int i) {
        super(1);
        this.type = i;
        this.viewGroup = viewGroup;
    }

    @Override // app.compat.MainInfo
    public final void onStart(ViewModeDefaults viewModeDefaults) {
        switch (this.type) {
            case 0:
                ((InsetsRecyclerView) this.viewGroup).insetsPending = true;
                break;
            default:
                ((InsetsFrameLayout) this.viewGroup).insetsPending = true;
                break;
        }
    }

    @Override // app.compat.MainInfo
    public final InsetsUtils onProgress(InsetsUtils insetsUtils, List list) {
        switch (this.type) {
            case 0:
                Intrinsics.checkParameter("windowInsets", insetsUtils);
                Intrinsics.checkParameter("runningAnimations", list);
                ((InsetsRecyclerView) this.viewGroup).applyWindowInsets(insetsUtils);
                return insetsUtils;
            default:
                Intrinsics.checkParameter("windowInsets", insetsUtils);
                Intrinsics.checkParameter("runningAnimations", list);
                InsetsFrameLayout insetsFrameLayout = (InsetsFrameLayout) this.viewGroup;
                // The frame layout follows animation steps only while fitsPaddingsToIme is set;
                // otherwise these steps leave its padding untouched.
                if (insetsFrameLayout.fitsPaddingsToIme) {
                    insetsFrameLayout.applyInsets(insetsUtils);
                }
                return insetsUtils;
        }
    }

    @Override // app.compat.MainInfo
    public final TaggedHolder onEnd(ViewModeDefaults viewModeDefaults, TaggedHolder taggedHolder) {
        switch (this.type) {
            case 0:
                ((InsetsRecyclerView) this.viewGroup).insetsPending = false;
                break;
            default:
                ((InsetsFrameLayout) this.viewGroup).insetsPending = false;
                break;
        }
        // The holder is passed back as received. The only effect is clearing insetsPending, which
        // pairs with the set in onStart.
        return taggedHolder;
    }
}
