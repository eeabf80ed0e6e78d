/*
 * Builds a view model with an infrastructure component and a string argument. The mode is chosen
 * by kind: kind 0 uses reflection on the requested class, and every other kind constructs
 * GuideBrowsingViewModel directly. Errors propagate unchanged.
 */
package app.selection;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;
import app.coroutine.Intrinsics;
import app.document2.EmptyMarker;

import idpoint.impl_window.window.guide_browsing.GuideBrowsingViewModel;

public final class GuideBrowsingViewModelFactory extends ViewModelFactory {

    public final int kind;
    public final String argument2;

    public GuideBrowsingViewModelFactory(InfrastructureWrapper infrastructure, String argument2, int i) {
        super(infrastructure);
        this.kind = i;
        this.argument2 = argument2;
    }

    @Override
    public final ViewModel create(Class cls) {
        try {
            switch (this.kind) {
                // Kind 0 requires cls to declare a constructor taking (EmptyMarker, String).
                case 0:
                    Object newInstance = cls.getDeclaredConstructor(EmptyMarker.class, String.class).newInstance(InfrastructureWrapper.createComponent(((InfrastructureWrapper) this.argument).infrastructure), this.argument2);
                    Intrinsics.checkNotNullExpressionValue("newInstance(...)", newInstance);
                    return (ViewModel) newInstance;
                default:
                    // The requested class is not consulted here, so this returns a
                    // GuideBrowsingViewModel whatever cls is.
                    return new GuideBrowsingViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) this.argument).infrastructure), this.argument2);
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
