/*
 * Watches map camera changes and, when a gesture-driven move finishes, marks the owning
 * PointMapView as moved by the user and asks it once for more points through
 * needsSubloadPointListHandler.
 */
package app.map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.Map;

public final class MapCameraListener implements CameraListener {
    public final PointMapView view;

    public MapCameraListener(PointMapView view) {
        this.view = view;
    }

    @Override
    public final void onCameraPositionChanged(Map map, CameraPosition position, CameraUpdateReason cameraUpdateReason, boolean finished) {
        Intrinsics.checkNotNullParameter(map, "<unused var>");
        Intrinsics.checkNotNullParameter(position, "<unused var>");
        Intrinsics.checkNotNullParameter(cameraUpdateReason, "cameraUpdateReason");
        // Only finished gesture moves count, so moves started in code, such as
        // moveCameraToSelectedPoint, are ignored. The handler fires only when hasUserGesture flips
        // from false to true, so repeated gestures do not fire it again until PointMapView clears
        // the flag.
        if (cameraUpdateReason == CameraUpdateReason.GESTURES && finished) {
            PointMapView pointMapView = this.view;
            if (!pointMapView.hasUserGesture) {
                pointMapView.hasUserGesture = true;
                Function0 action = pointMapView.needsSubloadPointListHandler;
                if (action != null) {
                    action.invoke();
                }
            }
        }
    }
}
