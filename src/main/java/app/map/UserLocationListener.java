/*
 * Styles the user location marker when MapKit adds it, filling its accuracy circle with the DO
 * status colour at half opacity. Removal and update events do nothing beyond null-checks of their
 * arguments.
 */
package app.map;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(userLocationView, "userLocationView");
        // The colour is read from the scene context each time the object is added rather than
        // cached, and withAlpha applies 0.5 alpha to it before it is set as the fill.
        userLocationView.getAccuracyCircle().setFillColor(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(this.mapContext, DialogAction.DO), 0.5f));
    }

    @Override
    public final void onObjectRemoved(UserLocationView userLocationView) {
        Intrinsics.checkNotNullParameter(userLocationView, "p0");
    }

    @Override
    public final void onObjectUpdated(UserLocationView userLocationView, ObjectEvent objectEvent) {
        Intrinsics.checkNotNullParameter(userLocationView, "p0");
        Intrinsics.checkNotNullParameter(objectEvent, "p1");
    }
}
