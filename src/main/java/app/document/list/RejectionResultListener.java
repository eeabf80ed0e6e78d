/*
 * Receives fragment results for a CompletionHolder and passes them to the holder's optional
 * one-argument listener, with the behaviour chosen by kind. Kind 0 first removes the holder's
 * fragment from the NavigationFragment that hosts its view and then passes the "REJECTING_MESSAGE"
 * string from the result bundle. Any other kind passes null without reading the bundle.
 */
package app.document.list;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.util4.AppUtilsKt;
import app.presenter.NavigationFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.util5.ResourceUtils;

public final class RejectionResultListener implements FragmentResultListener {
    public final int kind;
    public final CompletionHolder owner;

    public RejectionResultListener(CompletionHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFragmentResult(String key, Bundle bundle) {
        switch (this.kind) {
            case 0 -> {
                Intrinsics.checkNotNullParameter(key, "<unused var>");
                CompletionHolder owner = this.owner;
                // The fragment is removed before the listener runs, so the listener sees it
                // already gone from the host; with no host found, removal is skipped but the
                // message is still delivered.
                NavigationFragment host = AppUtilsKt.findHostForView(owner);
                if (host != null) {
                    host.removeFragment(ResourceUtils.requireFragment(owner));
                }
                Function1 callback = owner.listener;
                if (callback != null) {
                    // getString returns null when the key is absent, so the listener can get null
                    // in this branch too.
                    callback.invoke(bundle.getString("REJECTING_MESSAGE"));
                }
            }

            default -> {
                Intrinsics.checkNotNullParameter(key, "<unused var>");
                Function1 callback = this.owner.listener;
                if (callback != null) {
                    callback.invoke(null);
                }
                return;
            }
        }
    }
}
