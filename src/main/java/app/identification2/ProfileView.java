package app.identification2;

import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import util.ProviderRegistry;
import kotlin.jvm.internal.Intrinsics;

/**
 * The profile's hold on the authorization status: while open, every change of the status held by
 * holder hands its requisites to callback (TaskDispatcher kind 0), as the identification flows do
 * for their providers. close() releases the subscription made in the constructor.
 */
public final class ProfileView implements AutoCloseable {
    public final PreviewSource holder;
    public final ProviderRegistry callback;
    public final Subscription subscription;

    public ProfileView(PreviewSource holder, ProviderRegistry callback) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.holder = holder;
        this.callback = callback;
        this.subscription = ((SubscriptionManager) holder.source).subscribe(new TaskDispatcher(0, this));
    }

    @Override
    public final void close() throws Exception {
        this.subscription.close();
    }
}
