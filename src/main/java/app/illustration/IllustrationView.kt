/*
 * Shows an onboarding illustration as three stacked children: a ColorDotView backdrop, a top image
 * drawn once in init from a drawable resource, and a main image loaded from an asset chosen by
 * picture. Init sizes both images from the dialog max width and ends with loadPicture, which
 * either clears the main image and shows the top one, or fills the main image and hides the top
 * one. Measuring and layout key off mainImage: it sets this view's size, and the other two
 * children are placed relative to it. The sensor listener is registered in onStart2 and
 * unregistered in onPause, so those two calls must stay paired.
 */
package app.illustration

import app.anim.ConstraintUtils
import app.cache.ParallaxSensorListener
import app.callback.NoWhenBranchException
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.FillScale
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.common.util.AppUtils.fitBitmapToView
import app.common.util.AppUtils.fitSizeToView
import app.lifecycle.binding.LifecycleViewGroup
import app.onboarding2.PictureType
import app.util5.ClientUtils
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.pxToDpInt
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.content.Context
import android.hardware.SensorManager
import android.util.SizeF
import android.view.View
import idpoint.application.MainApplication
import widget.AppIconView
import kotlin.math.min

class IllustrationView(context: Context) : LifecycleViewGroup(context) {
    var picture: PictureType? = null
        set(value) {
            // Equal assignments return before loadPicture, so setting the same picture again does
            // not reopen its asset.
            if (field == value) return
            field = value
            loadPicture()
        }

    private val backgroundLayer: ColorDotView
    private val topImage: AppIconView
    private val mainImage: AppIconView
    private val sensorListener: ParallaxSensorListener

    init {
        backgroundLayer = ColorDotView(context, 1)
        topImage = AppIconView(context)
        mainImage = AppIconView(context)
        sensorListener = ParallaxSensorListener(mainImage)

        // Two thirds of the dialog max width, used as the pixel side of the square bitmap below; a
        // width of 360 gives a 240 by 240 bitmap.
        val iconSide = ClientUtils.getDialogMaxWidth(context) * 0.6666667f
        SizeF(iconSide, iconSide).let { size ->
            val applicationContext = context.applicationContext
            ((applicationContext as PresentationContextHost) as MainApplication).trustCryptoApplication
            val drawable = context.getDrawable(2131165347)
            val ab = drawable as BitmapDrawable
            val bitmap = ab.bitmap
            Bitmap.createBitmap(size.width.toInt(), size.height.toInt(), Bitmap.Config.ARGB_8888).also { bm ->
                Canvas(bm).let { canvas ->
                    // Draw the icon into the bottom-right two thirds of the bitmap
                    RectF(0f, 0f, size.width, size.height).also {
                        // Targets a square two thirds of the shorter side, anchored bottom-right:
                        // for 240 by 240 the square side is 160, giving the rect 80,80 to 240,240
                        // and leaving the top-left band transparent.
                        val minDimension = min(it.width(), it.height())
                        val targetDimension = minDimension * 0.6666667f
                        it.left = it.right - targetDimension
                        it.top = it.bottom - targetDimension
                    }.let {
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        canvas.drawBitmap(bitmap, null, it,  paint)
                    }
                }

                fitBitmapToView(topImage, bm)
            }
        }

        // The main image gets the full dialog max width, so its side is 1.5 times that of the
        // bitmap built above.
        val mainSide = ClientUtils.getDialogMaxWidth(context).toFloat()
        SizeF(mainSide, mainSide).let {
            fitSizeToView(mainImage, it)
        }

        // Add order is drawing order: the backdrop is drawn first and mainImage last, over the top
        // image.
        addView(backgroundLayer)
        addView(topImage)
        addView(mainImage)

        loadPicture()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = context
        val dpRect = DPRect(context.pxToDpInt(width), context.pxToDpInt(height))

        val insetLeft = context.pxToDpInt(paddingLeft)
        val insetTop = context.pxToDpInt(paddingTop)
        val insetRight = context.pxToDpInt(paddingRight)
        val insetBottom = context.pxToDpInt(paddingBottom)
        // Shrinks the rect to the padded content area; for example, 16 dp padding on each side
        // turns a 400 dp width into 368 dp starting at x 16.
        dpRect.originX += insetLeft
        dpRect.originY += insetTop
        dpRect.sizeWidth -= insetLeft + insetRight
        dpRect.sizeHeight -= insetTop + insetBottom

        val mainRect = ViewUtils.withSize(dpRect, DPSize(mainImage.context.pxToDpInt(mainImage.measuredWidth), mainImage.context.pxToDpInt(mainImage.measuredHeight)))

        // Main image: centered horizontally, aligned to the bottom
        mainRect.originX = (dpRect.sizeWidth - mainRect.sizeWidth) / 2 + mainRect.originX
        // Bottom alignment: with a 368 dp tall area and a 300 dp image, the origin moves down 68
        // dp; a taller image gives a negative offset and extends above the area.
        mainRect.originY = dpRect.sizeHeight - mainRect.sizeHeight + mainRect.originY

        DataUtils2.layoutInRect(mainImage, mainRect)

        // The backdrop rect is derived from mainRect, and only its x origin is recomputed with
        // scaleValue; its y origin stays as withSize produced it.
        val backgroundRect = ViewUtils.withSize(mainRect, DPSize(backgroundLayer.context.pxToDpInt(backgroundLayer.measuredWidth), backgroundLayer.context.pxToDpInt(backgroundLayer.measuredHeight)))
        backgroundRect.originX = ConstraintUtils.scaleValue(mainRect.sizeWidth, backgroundRect.sizeWidth, 2.0f, backgroundRect.originX)
        DataUtils2.layoutInRect(backgroundLayer, backgroundRect)

        // The top image is positioned against backgroundRect rather than mainRect, so
        // backgroundRect must be finished first.
        val topRect = ViewUtils.withSize(backgroundRect, DPSize(topImage.context.pxToDpInt(topImage.measuredWidth), topImage.context.pxToDpInt(topImage.measuredHeight)))
        topRect.originX = ConstraintUtils.scaleValue(backgroundRect.sizeWidth, topRect.sizeWidth, 2.0f, topRect.originX)
        topRect.originY = ConstraintUtils.scaleValue(backgroundRect.sizeHeight, topRect.sizeHeight, 2.0f, topRect.originY)
        DataUtils2.layoutInRect(topImage, topRect)
    }

    public override fun onMeasure(wm: Int, hm: Int) {
        // Children are not measured here; the size is mainImage's current measured size plus
        // padding, passed to resolveSize with the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(mainImage.measuredWidth + paddingLeft + paddingRight, wm), ViewHelpers.resolveSize(mainImage.measuredHeight + paddingTop + paddingBottom, hm))
    }

    fun setColored(c: Boolean) {
        if (backgroundLayer.colored == c) return
        backgroundLayer.colored = c
        backgroundLayer.updateColor()
    }

    fun loadPicture() {
        if (picture == null) {
            mainImage.setImageBitmap(null)
            topImage.visibility = View.VISIBLE
            return
        }

        val context = context
        val resources = context.resources
        val assets = context.assets

        // Ordinals 0 to 2 each map to one asset file; any other ordinal throws
        // NoWhenBranchException.
        val FadeImage = when (picture!!.ordinal) {
            0 -> { "OnboardingApplication.png" }
            1 -> { "OnboardingCertificate.png" }
            2 -> { "OnboardingSignature.png" }
            else -> { throw NoWhenBranchException() }
        }

        val sig = assets.open(FadeImage)
        val ab = BitmapDrawable(resources, sig)

        val bitmap = ab.bitmap

        val side = ClientUtils.getDialogMaxWidth(context).toFloat()
        SizeF(side, side).let {
            mainImage.setImageBitmap(FillScale(true).let { s ->
                ClientUtils.scaleBitmap(context, bitmap, it, s) }
            )

            // INVISIBLE rather than GONE keeps the top image in layout while a picture is shown.
            topImage.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        // Unregisters what onStart2 registered; without this, accelerometer events keep arriving
        // after pause.
        sensorListener.sensorManager.unregisterListener(sensorListener)
    }

    override fun onStart2() {
        val sensor = sensorListener.accelerometer
        sensorListener.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun shouldDelayChildPressedState(): Boolean = false
}
