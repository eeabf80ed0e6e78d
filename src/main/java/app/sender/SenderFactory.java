package app.sender;

import android.content.Context;

import app.callback.DependencyContainer;
import app.callback.Provider;
import app.version.LibraryVersion;
import app.version.VersionNameProvider;

/**
 * Builds the library version of a component from the container's Context: the library is
 * {@link #name}, and its version is what {@link #provider} reads from that context.
 */
public final class SenderFactory implements Provider {
    public final String name;
    public final int kind;
    public final VersionNameProvider provider;

    public SenderFactory(String name, int kind, VersionNameProvider provider) {
        this.name = name;
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public Object provide(DependencyContainer container) {
        Context context = (Context) container.get(Context.class);
        return new LibraryVersion(name, provider.provideName(context));
    }
}
