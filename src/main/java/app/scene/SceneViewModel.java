package app.scene;

import androidx.lifecycle.ViewModel;

import app.auth.flow.SceneFlowController;
import navigation.SceneNavigator;

/**
 * Holds the scene's navigator for as long as the screen lives. The navigator is attached to the
 * flow controller on creation, so the controller pushes the view mode, the started flag, the
 * registration and the entities into it; it is detached when the model is cleared.
 */
public final class SceneViewModel extends ViewModel {
    public final SceneFlowController controller;
    public final SceneNavigator commandRelay;

    public SceneViewModel(SceneFlowController controller) {
        this.controller = controller;
        this.commandRelay = new SceneNavigator();
        controller.attachNavigator(commandRelay);
    }

    @Override
    protected void onCleared() {
        // Detaching clears the navigator's listener, so the controller stops calling into it.
        controller.attachNavigator(null);
        super.onCleared();
    }
}
