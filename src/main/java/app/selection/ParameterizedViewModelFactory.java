/*
 * Builds a ViewModel by reflection from an infrastructure component, an int parameter and a
 * boolean flag. It prefers a constructor taking (EmptyMarker, int, boolean) and falls back to
 * (EmptyMarker, int) only when that one is missing. The null check after the attempts covers both
 * paths, and every error propagates unchanged.
 */
package app.selection;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;
import app.coroutine.Intrinsics;
import app.document2.EmptyMarker;

public final class ParameterizedViewModelFactory extends ViewModelFactory {

    public final int parameter;
    public final boolean enabled;

    public ParameterizedViewModelFactory(InfrastructureWrapper infrastructure, int parameter, boolean enabled) {
        super(infrastructure);
        this.parameter = parameter;
        this.enabled = enabled;
    }

    @Override
    public final ViewModel create(Class cls) {
        try {
            Object newInstance;
            // The inherited argument must be an InfrastructureWrapper.
            InfrastructureWrapper wrapper = (InfrastructureWrapper) argument;
            try {
                newInstance = cls
                        .getDeclaredConstructor(EmptyMarker.class, Integer.TYPE, Boolean.TYPE)
                        .newInstance(InfrastructureWrapper.createComponent(wrapper.infrastructure), parameter, enabled);
            } catch (NoSuchMethodException e) {
                // Fall back to a view model without the flag parameter
                newInstance = cls.getDeclaredConstructor(EmptyMarker.class, Integer.TYPE)
                        .newInstance(InfrastructureWrapper.createComponent(wrapper.infrastructure), parameter);
            }
            Intrinsics.checkNotNull(newInstance);
            return (ViewModel) newInstance;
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
