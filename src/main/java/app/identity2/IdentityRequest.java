package app.identity2;

import Xa.l_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * One lookup over a list of candidate URLs. Closing it runs the cancel action, and does nothing
 * until one has been set.
 */
public final class IdentityRequest implements AutoCloseable {
    public final Ya.i worker;
    public final List identityUrls;
    public final l_2 completion;
    public Xa.a_2 cancelAction;
    /**
     * Keeps the URLs in insertion order.
     */
    public final LinkedHashSet pendingUrls;

    public IdentityRequest(l_2 worker, List identityUrls, l_2 completion) {
        Intrinsics.checkNotNullParameter(identityUrls, "identityUrls");
        this.worker = (Ya.i) worker;
        this.identityUrls = identityUrls;
        this.completion = completion;
        this.pendingUrls = new LinkedHashSet<>();
    }

    @Override
    public final void close() {
        Xa.a_2 cancelAction = this.cancelAction;
        if (cancelAction != null) {
            cancelAction.a();
        }
    }
}
