package navigation;

import java.util.ArrayList;
import java.util.List;

import app.document2.ViewMode;
import app.identification2.SceneChannel;
import request.Callback;

/**
 * Relays the scene flow controller's values to the scene fragment. Each kind of value has a
 * channel that the fragment attaches while it is started; a value sent while its channel is
 * missing waits in the matching pending field, which the fragment replays and clears on attach.
 * listener receives the snapshots of the scene views' states.
 */
public final class SceneNavigator {
    public Callback listener;

    public SceneChannel viewModeChannel;
    public SceneChannel startedChannel;
    public SceneChannel registrationChannel;
    public SceneChannel eventsChannel;

    public ViewMode pendingViewMode;
    public Boolean pendingStarted;
    public Object pendingRegistration;
    public final ArrayList<Object> pendingEvents = new ArrayList<>();

    /** Sends the entity list over the events channel, or queues it until that channel exists. */
    public void setEntities(List entities) {
        SceneChannel channel = eventsChannel;
        if (channel == null) {
            pendingEvents.add(entities);
            return;
        }
        channel.invoke(entities);
    }
}
