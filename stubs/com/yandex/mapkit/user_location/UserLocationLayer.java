/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.MapWindow;

public final class UserLocationLayer {
    private final MapWindow mapWindow;
    private final UserLocationView view = new UserLocationView();
    private UserLocationObjectListener listener;
    private boolean visible;

    public UserLocationLayer(MapWindow mapWindow) {
        this.mapWindow = mapWindow;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setObjectListener(UserLocationObjectListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onObjectAdded(view);
        }
    }
}
