package app.events

import android.graphics.RectF

/**
 * A view showing a zoomable image. [anchorFrame] is the visible image rect in the view's own
 * coordinates, used to animate the transition to and from it.
 */
interface ImageZoomable {
    val anchorFrame: RectF
}
