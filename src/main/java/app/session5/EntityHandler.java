package app.session5;

import app.auth.flow.SceneFlowController;
import app.checkout.AuthStatus;
import app.core.PersistenceServiceWrapper;
import app.document2.SessionState;
import app.document2.ViewMode;
import app.util5.MiscUtils;
import app.util5.SessionUtils;
import navigation.SceneNavigator;
import request.Callback;

import java.util.List;

/**
 * Two callbacks share this class, selected by kind. Kind 0 filters session states against the
 * owner's view mode, and any other kind forwards entity lists.
 */
public final class EntityHandler implements Callback {
    public final int kind;
    public final SceneFlowController owner;

    public EntityHandler(SceneFlowController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SessionState sessionState = (SessionState) obj;
                ViewMode viewMode = (ViewMode) owner.state;
                // Returns true when the entity is not allowed.
                return !SessionUtils.isEntityAllowed(viewMode, sessionState);
            default:
                List entities = (List) obj;
                AuthStatus result = (AuthStatus) owner.pendingResult;
                // The list is forwarded only when a pending result exists and unwraps to non-null.
                // Otherwise it is dropped. It is stored as the other stores of the scene store it,
                // through filterVisible (a contractors panel at its root may start the EDO login);
                // a list dropped there goes to the scene too, as setEntities hands it on.
                if (result != null && MiscUtils.unwrapResult(result) != null) {
                    List visible = owner.filterVisible(entities);
                    ((PersistenceServiceWrapper) owner.delegate).setSceneEntities(visible);
                    if (visible.isEmpty() && !entities.isEmpty()) ((SceneNavigator) owner.navigator).setEntities(visible);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
