/*
 * Colours the user-location marker: when MapKit adds the user-location view, its accuracy circle
 * is filled with the DO status colour at half alpha, read from the scene context kept at
 * construction. Updates and removals only check their arguments and change nothing on the map.
 */
package app.map;

import Ya.k_2;

import app.selection.DialogAction;
import app.selection.SceneContextWrapper;

import app.ui.util.StatusUiUtils;

import app.util5.LayoutUtils;

import com.yandex.mapkit.layers.ObjectEvent;
import com.yandex.mapkit.user_location.UserLocationObjectListener;
import com.yandex.mapkit.user_location.UserLocationView;

public final class UserLocationListener implements UserLocationObjectListener {
    public final SceneContextWrapper mapContext;

    public UserLocationListener(SceneContextWrapper sceneContextWrapper) {
        this.mapContext = sceneContextWrapper;
    }

    @Override
    public final void onObjectAdded(UserLocationView userLocationView) {
        k_2.e("userLocationView", userLocationView);
        // An alpha of 0.5f keeps the map under the accuracy circle partly visible.
        userLocationView.getAccuracyCircle().setFillColor(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(this.mapContext, DialogAction.DO), 0.5f));
    }

    @Override
    public final void onObjectRemoved(UserLocationView userLocationView) {
        k_2.e("p0", userLocationView);
    }

    @Override
    public final void onObjectUpdated(UserLocationView userLocationView, ObjectEvent objectEvent) {
        k_2.e("p0", userLocationView);
        k_2.e("p1", objectEvent);
    }
}
