/*
 * Creates view models for the lifecycle provider. The constructor used fixes both the kind and the
 * single argument that create later reads: an infrastructure wrapper, a cache request or a scene
 * flow controller.
 */
package app.selection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.flow.SceneFlowController;
import app.callbacks2.InfrastructureWrapper;
import app.data.CacheRequest;
import app.document2.EmptyMarker;
import app.scene.SceneViewModel;

import idpoint.impl_window.common.fragment.file_viewer.FileViewerViewModel;

public class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;
    public final Object argument;

    public ViewModelFactory(InfrastructureWrapper application) {
        kind = 0;
        argument = application;
    }

    public ViewModelFactory(SceneFlowController sceneManagement) {
        kind = 2;
        argument = sceneManagement;
    }

    public ViewModelFactory(CacheRequest cacheRequest) {
        kind = 1;
        argument = cacheRequest;
    }

    @Override
    public ViewModel create(Class modelClass) {
        try {
            switch (kind) {
                // Kind 0 builds whatever class is requested, by reflection. That class must
                // declare a constructor taking one EmptyMarker, which receives the component
                // created from the wrapper's infrastructure.
                case 0: {
                    Object instance = modelClass.getDeclaredConstructor(EmptyMarker.class)
                            .newInstance(InfrastructureWrapper.createComponent(
                                    ((InfrastructureWrapper) argument).infrastructure));
                    return (ViewModel) instance;
                }
                case 1:
                    return new FileViewerViewModel((CacheRequest) argument);
                // Kinds 1 and 2 ignore modelClass and return their fixed view model type. Any kind
                // other than 0 or 1 lands in this scene branch.
                default:
                    return new SceneViewModel((SceneFlowController) argument);
            }
        } catch (Throwable thrown) {
            // Every failure leaves create as the same throwable, not wrapped, so callers see the
            // original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
