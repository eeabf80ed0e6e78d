/*
 * Shifts an icon view in response to accelerometer changes and keeps the shift within a
 * size-dependent limit. Each event scales the change since the previous reading by five, applies
 * it to both translations, clamps them, and then stores the reading.
 */
package app.cache

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.selection.PreviewStore
import app.util5.ImageUtils
import app.util5.dpToPxFloat
import widget.AppIconView

/**
 * Receives accelerometer changes and moves the view's translation within a limited offset.
 */
class ParallaxSensorListener(private val view: AppIconView) : SensorEventListener {
    internal val sensorManager: SensorManager = view.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    internal val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    /**
     * Half the button size in pixels: ordinal 0 gives 23 dp, ordinal 1 gives 27 dp, and any other
     * ordinal throws. The context must be a PreviewStore.
     */
    private val maxOffset: Float = view.context.dpToPxFloat(
        when ((view.context as PreviewStore).buttonSize.ordinal) {
            0 -> 46f
            1 -> 54f
            else -> throw NoWhenBranchMatchedException()
        }
    ) / 2

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x: Float = event.values[0]
        val y: Float = event.values[1]
        // lastX starts at zero, so the first event is measured from zero: x = 0.4 gives deltaX =
        // 2.0.
        val deltaX: Float = (x - lastX) * 5
        val deltaY: Float = (y - lastY) * 5
        // X moves against the change and Y moves with it: translationX 20 minus deltaX 5 gives 15
        // before clamping.
        view.translationX = ImageUtils.clamp(view.translationX - deltaX, -maxOffset, maxOffset)
        view.translationY = ImageUtils.clamp(view.translationY + deltaY, -maxOffset, maxOffset)
        lastX = x
        lastY = y
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
