package scene;

import Ja.t_2;

import app.cache.ResourceReleaseTask;

import kotlin.Unit;

import request.Action;

/**
 * Callback for the host chosen by branch. Branches 0 and 1 reset a navigation's fragments to
 * t_2.j. Branches 2, 3 and every other value run the same release task (the scene's
 * sceneNavigator, if set): they are the root-back callbacks of the scene's navigations.
 */
public final class DismissAction implements Action {
    public final int branch;
    public final RootSceneFragment host;

    public DismissAction(RootSceneFragment rootSceneFragment, int i) {
        this.branch = i;
        this.host = rootSceneFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                this.host.getDetailNavigation().setFragments((java.util.List) t_2.j);
                return Unit.INSTANCE;
            case 1:
                this.host.getListNavigation().setFragments((java.util.List) t_2.j);
                return Unit.INSTANCE;
            case 2: {
                ResourceReleaseTask releaseTask = this.host.getSceneNavigator();
                // With no sceneNavigator set, nothing runs and Unit is still returned.
                if (releaseTask != null) {
                    releaseTask.run();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ResourceReleaseTask releaseTask = this.host.getSceneNavigator();
                if (releaseTask != null) {
                    releaseTask.run();
                }
                return Unit.INSTANCE;
            }
            default: {
                ResourceReleaseTask releaseTask = this.host.getSceneNavigator();
                if (releaseTask != null) {
                    releaseTask.run();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
