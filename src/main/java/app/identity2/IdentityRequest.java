/*
 * One pending lookup, holding the candidate urls, a worker that turns bytes into a result, the
 * caller's completion and the urls still to download. Closing it runs cancelAction, which
 * IdentityController sets to remove the request. While cancelAction is unset, close does nothing.
 */
package app.identity2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import kotlin.jvm.functions.Function0;

public final class IdentityRequest implements AutoCloseable {
    public final Ya.i worker;
    public final List identityUrls;
    public final Function1 completion;
    public Function0 cancelAction;
    public final LinkedHashSet pendingUrls;

    public IdentityRequest(Function1 worker, List identityUrls, Function1 completion) {
        Intrinsics.checkNotNullParameter(identityUrls, "identityUrls");
        this.worker = (Ya.i) worker;
        this.identityUrls = identityUrls;
        this.completion = completion;
        this.pendingUrls = new LinkedHashSet<>();
    }

    @Override
    public final void close() {
        Function0 cancelAction = this.cancelAction;
        if (cancelAction != null) {
            cancelAction.invoke();
        }
    }
}
