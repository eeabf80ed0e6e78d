/*
 * Builds a ViewModel by reflection, passing a fresh infrastructure component, an EntityRef config
 * and a boolean flag. It first looks for a constructor taking (EmptyMarker, EntityRef, boolean).
 * Only if that constructor does not exist does it fall back to (EmptyMarker, EntityRef) and drop
 * the flag. Any failure, including checked reflection exceptions and exceptions thrown by the
 * constructor, reaches the caller unchanged.
 */
package app.selection;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;
import app.coroutine.Intrinsics;
import app.document2.EmptyMarker;
import app.document2.EntityRef;

public final class ConfiguredViewModelFactory extends ViewModelFactory {

    public final EntityRef config;
    public final boolean      enabled;

    public ConfiguredViewModelFactory(InfrastructureWrapper infrastructure,
                                      EntityRef config,
                                      boolean       enabled) {
        super(infrastructure);
        this.config  = config;
        this.enabled = enabled;
    }

    @Override
    public ViewModel create(Class cls) {
        try {
            // The inherited argument must be an InfrastructureWrapper. Any other type throws
            // ClassCastException, which is rethrown as is.
            InfrastructureWrapper wrapper = (InfrastructureWrapper) argument;
            try {
                Object newInstance = cls
                        .getDeclaredConstructor(EmptyMarker.class, EntityRef.class, Boolean.TYPE)
                        .newInstance(InfrastructureWrapper.createComponent(wrapper.infrastructure), config, enabled);
                Intrinsics.checkNotNull(newInstance);
                return (ViewModel) newInstance;
            } catch (NoSuchMethodException e) {
                // Fall back to a view model without the flag parameter
                Object newInstance = cls.getDeclaredConstructor(EmptyMarker.class, EntityRef.class)
                        .newInstance(InfrastructureWrapper.createComponent(wrapper.infrastructure), config);
                Intrinsics.checkNotNull(newInstance);
                return (ViewModel) newInstance;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
