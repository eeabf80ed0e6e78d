/*
 * Reacts to a chosen point in PointsMapView. It clears focus on the points layer, calls the view's
 * external selectedPointChangedHandler, and shows the point in the sheet. Kind 0 handles
 * selections from pointsLayer and also pushes the point into pointListView. Other kinds handle the
 * selection changes that pointListView reports itself.
 */
package evsanix;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.AuthenticationPoint;

public final class PointSelectionHandler implements Function1 {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final PointsMapView mapView;

    public PointSelectionHandler(PointsMapView mapView, int kind) {
        this.kind = kind;
        this.mapView = mapView;
    }

    @Override  // Function1
    public final Object invoke(Object argument) {
        switch(this.kind) {
            case 0: {
                // Kind 0 rejects a null point. The default branch has no such check, and a null
                // there makes showPoint bring the list back.
                Intrinsics.checkNotNullParameter(((AuthenticationPoint)argument), "it");
                this.mapView.pointsLayer.clearFocus();
                Function1 handler = this.mapView.selectedPointChangedHandler;
                if(handler != null) {
                    handler.invoke(((AuthenticationPoint)argument));
                }
                this.mapView.pointListView.setSelectedPoint(((AuthenticationPoint)argument));
                this.mapView.showPoint(((AuthenticationPoint)argument));
                return Unit.INSTANCE;
            }
            default: {
                this.mapView.pointsLayer.clearFocus();
                Function1 handler = this.mapView.selectedPointChangedHandler;
                if(handler != null) {
                    handler.invoke(((AuthenticationPoint)argument));
                }
                // There is no setSelectedPoint call here, because this branch runs on the
                // selection change that pointListView itself reported.
                this.mapView.showPoint(((AuthenticationPoint)argument));
                return Unit.INSTANCE;
            }
        }
    }
}
