/*
 * A toolbar-style ViewGroup that sets four children in one row: a navigation button stacked on an
 * app icon at the start, a single-line title after them, and an action item at the end. onMeasure
 * measures the action item first and gives the title the width that is left. onLayout then turns
 * the size and padding into dp and places each child from the left, pushing the action item to the
 * right and centering children vertically. setNavigationAvailable makes exactly one of the icon
 * and the button visible, and the transparent property drives background color and elevation
 * through updateAppearance.
 */
package app.presenter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.events.ActionItem2
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ButtonSize
import app.selection.ButtonSizeProvider
import app.selection.SyncRole as ColorRole
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.theme.getBackgroundColor
import app.theme.getPrimaryColor
import app.util5.PassportUtils
import app.util5.ViewHelpers
import app.util5.dpToPx
import app.util5.dpToPxFloat
import app.util5.inset
import app.util5.layoutInRect
import app.util5.pxToDp
import app.util5.dpSizeToSize as toPixelSize
import app.util5.withAlpha
import app.util5.withSize
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.common.PresentationContextHost as UIContextHost
import widget.AppTextView
import widget.AppIconView
import ui.ring.SpinnerView

internal class NavigationBarView(sceneContext: SceneContextWrapper) : ViewGroup(sceneContext) {
    /**
     * Called from the navigation button's click listener at click time, so it can be assigned
     * after construction; while null, clicks do nothing.
     */
    var navigationHandler: (() -> Unit)? = null
    var secretGestureHandler: (() -> Unit)? = null

    private val navigationButton: SpinnerView
    private val appIconView: AppIconView
    private val titleView: AppTextView
    private val actionItemView: ActionItemLayout

    /**
     * The setter reapplies appearance only when the value really changes, so assigning the same
     * value twice does no work.
     */
    var transparent = false
    set(value) {
        if (field != value) {
            field = value
            updateAppearance()
        }
    }

    init {
        val button = SpinnerView(sceneContext, 2)
        PassportUtils.applySelectableBackground(button)
        // Base size is 46dp for NORMAL and 54dp for WIDE, scaled by 0.75, which gives a square of
        // 34.5dp or 40.5dp.
        val dpSize = when (sceneContext.buttonSize) {
            ButtonSize.NORMAL -> 46f
            ButtonSize.WIDE -> 54f
        }
        button.minimumWidth = sceneContext.dpToPx(dpSize * 0.75f)
        button.minimumHeight = button.minimumWidth
        // The button is measured exactly here and nowhere else; onMeasure never measures it again,
        // so onLayout uses this size.
        button.measure(
            ViewHelpers.makeExactSpec(button.minimumWidth),
            ViewHelpers.makeExactSpec(button.minimumHeight)
        )
        // Resolves the theme's up indicator, tints it with the primary color and draws it as a
        // centered foreground over the button.
        val upIndicatorValue = TypedValue()
        sceneContext.theme.resolveAttribute(android.R.attr.homeAsUpIndicator, upIndicatorValue, true)
        val foregroundDrawable = sceneContext.getDrawable(upIndicatorValue.resourceId)?.apply {
            setTint(sceneContext.getPrimaryColor(ColorRole.MASTER))
        }
        button.foreground = foregroundDrawable
        button.foregroundGravity = Gravity.CENTER
        navigationButton = button

        val appIcon = AppIconView(sceneContext)
        appIcon.scaleType = ImageView.ScaleType.CENTER
        // The icon bitmap is cached under "appIcon", so only the first instance loads the bundled
        // drawable. The `!!` and the BitmapDrawable cast throw if that drawable is missing or is
        // not a bitmap.
        val icon = sceneContext.load("appIcon") ?: run {
            (sceneContext.applicationContext as UIContextHost).uiContext
            // bundled app icon
            val drawable = sceneContext.getDrawable(2131165345)!!
            val icon: Bitmap = (drawable as BitmapDrawable).bitmap
            sceneContext.store(icon, "appIcon")
            icon
        }
        appIcon.setImageBitmap(icon)
        val sizeDp = when (sceneContext.buttonSize) {
            ButtonSize.NORMAL -> 46f
            ButtonSize.WIDE -> 54f
        }
        // Uses the same 0.75-scaled size as the navigation button, so both views measure
        // identically and onLayout can stack them on one center.
        val iconSizeSpec = MeasureSpec.makeMeasureSpec(sceneContext.dpToPx(sizeDp * 0.75f), MeasureSpec.EXACTLY)
        appIcon.measure(iconSizeSpec, iconSizeSpec)
        appIconView = appIcon

        // Single line with an end ellipsis, so a long title is cut to the AT_MOST width that
        // onMeasure gives it.
        val text = AppTextView(sceneContext, null)
        text.gravity = Gravity.START
        text.ellipsize = TextUtils.TruncateAt.END
        text.isSingleLine = true
        text.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title)
        text.setTextColor(sceneContext.getPrimaryColor(ColorRole.MASTER))
        titleView = text

        val actionItemView = ActionItemLayout(sceneContext)
        this.actionItemView = actionItemView

        // Lets children draw into the padding area.
        clipToPadding = false

        val typedValue = TypedValue()
        sceneContext.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        // Becomes the minimum height, and onMeasure raises the content height to at least this
        // value, so the bar is never shorter than the theme's action bar size.
        val actionBarHeightPx = typedValue.getDimension(sceneContext.resources.displayMetrics).toInt()
        minimumHeight = actionBarHeightPx

        if (Build.VERSION.SDK_INT >= 28)
            outlineAmbientShadowColor = sceneContext.getBackgroundColor(ItemRole.SELECTED)

        // for touch handling
        isClickable = true

        addView(navigationButton)
        addView(appIconView)
        addView(titleView)
        addView(actionItemView)

        // Start with the nav button hidden
        navigationButton.visibility = View.INVISIBLE
        // Clicks reach navigationHandler only while the button is visible; see
        // setNavigationAvailable.
        navigationButton.setOnClickListener {
            navigationHandler?.invoke()
        }
        appIconView.setOnTouchListener(TapSequenceListener(this))
        // Sound effects are turned off so taps on the icon play no click sound.
        appIconView.isSoundEffectsEnabled = false

        // Needed once here because the transparent setter runs updateAppearance only on a change,
        // and the default is false.
        updateAppearance()
    }

    private fun updateAppearance() {
        val sceneContext = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkNotNull(
                (sceneContext.applicationContext as PresentationContextHost)
                    .presentationContext.windowSettings.layout.edgeToEdge
            )
        }
        // When transparent, the background is fully clear on API R and later and uses the HELPER
        // color on older versions. Otherwise it uses the DEFAULT color at 95% alpha.
        val navigationBackgroundColor = when {
            transparent -> {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) Color.TRANSPARENT
                else sceneContext.getBackgroundColor(ItemRole.HELPER)
            }
            else -> sceneContext.getBackgroundColor(ItemRole.DEFAULT).withAlpha(0.95f)
        }
        setBackgroundColor(navigationBackgroundColor)

        // Elevation is 0 when transparent and 4dp otherwise, so only the opaque bar casts a
        // shadow.
        val elevationDp = if (transparent) 0f else 4f
        elevation = sceneContext.dpToPxFloat(elevationDp)
    }

    fun setNavigationAvailable(available: Boolean) {
        // The icon and button swap visibility. INVISIBLE keeps the hidden one in place, which
        // matches onLayout always laying out both.
        navigationButton.visibility = if (available) View.VISIBLE else View.INVISIBLE
        appIconView.visibility = if (available) View.INVISIBLE else View.VISIBLE
    }

    var actionItem: ActionItem2?
        get() = actionItemView.actionItem
        set(value) {
            actionItemView.setActionItem(value)
        }

    var title: String?
        get() = titleView.text?.toString()
        set(value) {
            titleView.text = value
        }

    /**
     * Layout runs in dp. The full size becomes a DPRect, padding is removed from each side, and
     * the horizontal margin is inset before the children are placed left to right.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val sceneContext = context
        val bounds = DPRect(sceneContext.pxToDp(width), sceneContext.pxToDp(height))
        val paddingLeftDp = sceneContext.pxToDp(paddingLeft)
        val paddingTopDp = sceneContext.pxToDp(paddingTop)
        val paddingRightDp = sceneContext.pxToDp(paddingRight)
        val paddingBottomDp = sceneContext.pxToDp(paddingBottom)
        bounds.originX += paddingLeftDp
        bounds.originY += paddingTopDp
        bounds.width -= paddingLeftDp + paddingRightDp
        bounds.height -= paddingTopDp + paddingBottomDp

        // The margins depend on button size and must match the values onMeasure uses, or the
        // measured widths won't fit the laid-out slots.
        val margins = when ((sceneContext as ButtonSizeProvider).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        bounds.inset(margins.width, 0f)

        // The icon sits at the leading edge of the inset bounds and is centered vertically on the
        // next line.
        val iconRect = bounds.withSize(
            DPSize(
                appIconView.context.pxToDp(appIconView.measuredWidth),
                appIconView.context.pxToDp(appIconView.measuredHeight)
            )
        )
        iconRect.originY += (bounds.height - iconRect.height) / 2
        appIconView.layoutInRect(iconRect)

        // the navigation button is centered on the app icon
        val navigationButtonRect = bounds.withSize(
            DPSize(
                navigationButton.context.pxToDp(navigationButton.measuredWidth),
                navigationButton.context.pxToDp(navigationButton.measuredHeight)
            )
        )
        val iconCenterX = iconRect.width / 2 + iconRect.originX
        val iconCenterY = iconRect.height / 2 + iconRect.originY
        // Because the icon and button have equal sizes, e.g. 34.5dp each for NORMAL, the button
        // rect ends up exactly on top of the icon rect.
        navigationButtonRect.originX = iconCenterX - navigationButtonRect.width / 2
        navigationButtonRect.originY = iconCenterY - navigationButtonRect.height / 2
        navigationButton.layoutInRect(navigationButtonRect)

        // Skips the icon plus one margin on each side of it. For NORMAL that is 16 * 2 + 34.5 =
        // 66.5dp.
        val widthDifference = margins.width * 2 + iconRect.width
        bounds.width -= widthDifference
        bounds.originX += widthDifference

        val actionItemRect = bounds.withSize(
            DPSize(
                actionItemView.context.pxToDp(actionItemView.measuredWidth),
                actionItemView.context.pxToDp(actionItemView.measuredHeight)
            )
        )
        // Right-aligns the action item in the remaining bounds and centers it vertically.
        actionItemRect.originX += bounds.width - actionItemRect.width
        actionItemRect.originY += (bounds.height - actionItemRect.height) / 2
        actionItemView.layoutInRect(actionItemRect)
        // The margin is reserved only when the action item has width, so an empty action item
        // leaves no gap; this mirrors the check in onMeasure.
        if (actionItemRect.width > 0f) {
            bounds.width -= actionItemRect.width + margins.width
        }

        // The title starts at the left of the remaining bounds. Its width comes from the AT_MOST
        // limit set in onMeasure, not from bounds.width.
        val titleRect = bounds.withSize(
            DPSize(
                titleView.context.pxToDp(titleView.measuredWidth),
                titleView.context.pxToDp(titleView.measuredHeight)
            )
        )
        titleRect.originY += (bounds.height - titleRect.height) / 2
        titleView.layoutInRect(titleRect)
    }

    /**
     * Returning false shows children's pressed state at once instead of after the delay used by
     * scrolling containers.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    /**
     * Only the action item and title are measured here. The icon and navigation button keep the
     * sizes measured in the constructor.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthTakenBySelf = (widthSize - (paddingLeft + paddingRight)).coerceAtLeast(0)
        val heightTakenBySelf = (heightSize - (paddingTop + paddingBottom)).coerceAtLeast(0)

        val sceneContext = context
        val margins = when ((sceneContext as ButtonSizeProvider).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        val marginsPx = sceneContext.toPixelSize(margins)
        val horizontalMarginPx = marginsPx.width

        // Example at density 2 for NORMAL: margin 32px, icon 69px. A 720px width with no padding
        // leaves 720 - 64 = 656, then 656 - (64 + 69) = 523 without the icon.
        val remainingWidth = widthTakenBySelf - (horizontalMarginPx + horizontalMarginPx)

        val remainingWidthExceptIcon = remainingWidth -
                (horizontalMarginPx * 2 + appIconView.measuredWidth)

        val actionItemWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidthExceptIcon)
        val actionItemHeightSpec = ViewHelpers.makeAtMostSpec(heightTakenBySelf)
        actionItemView.measure(actionItemWidthSpec, actionItemHeightSpec)

        // Continuing the example, an action item measured at 100px leaves 523 - (32 + 100) = 391px
        // for the title.
        val remainingWidthExceptIconNavButtonAndAction =
            if (actionItemView.measuredWidth > 0)
                remainingWidthExceptIcon - (horizontalMarginPx + actionItemView.measuredWidth)
            else remainingWidthExceptIcon

        // coerceAtLeast(0) keeps a very narrow bar from giving the title a negative AT_MOST size.
        val titleWidthSpec = MeasureSpec.makeMeasureSpec(
            remainingWidthExceptIconNavButtonAndAction.coerceAtLeast(0),
            MeasureSpec.AT_MOST
        )
        val titleHeightSpec = ViewHelpers.makeAtMostSpec(heightTakenBySelf)
        titleView.measure(titleWidthSpec, titleHeightSpec)

        // The wanted width is rebuilt from measured children: icon, its two margins, the title,
        // margin plus action item when present, and the two outer margins. The height is the
        // tallest of the title, action item and icon.
        var childrenWidth = appIconView.measuredWidth + horizontalMarginPx * 2 + titleView.measuredWidth
        var childrenHeight = titleView.measuredHeight
        if (actionItemView.measuredWidth > 0)
            childrenWidth = horizontalMarginPx + actionItemView.measuredWidth + childrenWidth
        if (actionItemView.measuredHeight > 0 && childrenHeight < actionItemView.measuredHeight)
            childrenHeight = actionItemView.measuredHeight

        childrenWidth = horizontalMarginPx + horizontalMarginPx + childrenWidth
        if (childrenHeight < appIconView.measuredHeight) {
            childrenHeight = appIconView.measuredHeight
        }
        val width = paddingLeft + childrenWidth + paddingRight
        val content = childrenHeight
        // The height is raised to at least minimumHeight, which is the action bar size set in the
        // constructor.
        val extra = content.coerceAtLeast(minimumHeight)
        val height = paddingTop + extra + paddingBottom
        // The wanted size is checked against the incoming specs through ViewHelpers.resolveSize
        // before it is stored.
        setMeasuredDimension(
            ViewHelpers.resolveSize(width, widthMeasureSpec),
            ViewHelpers.resolveSize(height, heightMeasureSpec)
        )
    }
}
