/*
 * Toggles the presenter's selected point when a map object is tapped, notifies the change handler
 * and consumes the tap.
 */
package app.map

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import android.app.AuthenticationPoint

class PointTapListener(val presenter: PointMapView) : MapObjectTapListener {
	override fun onMapObjectTap(
		mapObject: MapObject,
		point: Point
	): Boolean {
		// The cast throws if the tapped object's userData is not an AuthenticationPoint.
		val authenticationPoint = mapObject.userData as AuthenticationPoint

		presenter.apply {
			setSelectedPoint(if (authenticationPoint == selectedPoint) null else authenticationPoint)
			this.selectedPointChangedHandler?.invoke(selectedPoint)
		}
		return true
	}
}
