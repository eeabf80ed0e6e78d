/*
 * Builds a registration screen that stacks an app icon, a headline, an explanatory paragraph and a
 * continue button in one column, with an optional error line pinned to the bottom. onMeasure works
 * in px and measures the children from the bottom up: error, button, title, then info. At each
 * step it shrinks the height still free, and it makes the icon INVISIBLE when the space left
 * cannot hold it. onLayout then works in dp, reserves the error row at the bottom and centres the
 * rest of the stack vertically. onLayout reads the icon visibility that onMeasure set, so a
 * measure pass must come before each layout.
 */
package app.signing.ui

import app.anim.ConstraintUtils
import idpoint.impl_window.common.common.PresentationContextHost
import app.contextmenu.DispatchingClickListener
import app.events.NavigationBarAppearance
import app.events.NavigationBarAppearanceProvider
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.picker.IconButton
import app.picker.TitledButton
import app.picker.TitledGroup
import app.selection.ButtonSize
import app.selection.PreviewStore
import app.selection.ProtocolVariant
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.dpSizeToSize
import app.util5.dpToPx
import app.util5.pxToDpInt
import app.view.InsetsFrameLayout
import app.hash.StringUtils
import request.Action
import widget.AppIconView
import android.content.Context
import android.widget.TextView
import android.view.Gravity
import android.view.View

/**
 * Hosts exactly five children, created once in init, and reports NavigationBarAppearance.NONE to
 * whoever asks through NavigationBarAppearanceProvider.
 */
class RegistrationView(context: Context) : InsetsFrameLayout(
    context
), NavigationBarAppearanceProvider {
    /**
     * The child views are assigned once in init and never replaced, so callers may hold on to
     * them.
     */
    val iconView: AppIconView
    val titleView: TextView
    val infoView: TextView
    val errorView: TextView
    val continueButton: TitledGroup
    /**
     * A nullable Action slot that starts as null.
     */
    var doneHandler: Action? = null

    init {
        val iconView = AppIconView(context)
        ViewUtils.applyAppLogo(iconView)
        this.iconView = iconView
        val titleView = TextView(context)
        // CLIP_VERTICAL clips text that is taller than the height the view is given along the
        // vertical axis, instead of letting it spill out of its bounds.
        titleView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL or Gravity.CLIP_VERTICAL
        val ellipsize = android.text.TextUtils.TruncateAt.END
        titleView.ellipsize = ellipsize
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Headline)
        // The headline takes its colour from the MASTER section, while the info and error lines
        // both use SLAVE.
        titleView.setTextColor(
            getSectionColor(
                context,
                SyncRole.MASTER
            )
        )
        this.titleView = titleView
        val infoView = TextView(context)
        infoView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL or Gravity.CLIP_VERTICAL
        infoView.ellipsize = ellipsize
        infoView.setTextAppearance(android.R.style.TextAppearance_Material_Medium)
        infoView.setTextColor(
            getSectionColor(
                context,
                SyncRole.SLAVE
            )
        )
        this.infoView = infoView
        val errorView = TextView(context)
        errorView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL or Gravity.CLIP_VERTICAL
        errorView.ellipsize = ellipsize
        errorView.setTextAppearance(android.R.style.TextAppearance_Material_Small)
        errorView.setTextColor(
            getSectionColor(
                context,
                SyncRole.SLAVE
            )
        )
        this.errorView = errorView
        (context.applicationContext as PresentationContextHost).readReflect()
        // valueOf with a fixed name resolves to STD, so the TitledButton branch is taken; both
        // branches produce a TitledGroup, which is what the title assignment needs.
        val continueButton = when (ProtocolVariant.valueOf("STD")) {
            ProtocolVariant.STD -> TitledButton(context)
            ProtocolVariant.FNS -> IconButton(context)
        }
        continueButton.title = "Продолжить"
        this.continueButton = continueButton
        // Children are added in this order, so by default the error view draws last, above the
        // others.
        addView(this.iconView)
        addView(this.titleView)
        addView(this.infoView)
        addView(this.continueButton)
        addView(this.errorView)
        // Spacing table keyed by buttonSize: NORMAL is 16x14 dp and WIDE is 22x20 dp. The same table
        // appears in onLayout and onMeasure, so all three must change together.
        val buttonSize = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        // The padding comes from the spacing table converted to px; onLayout and onMeasure both
        // subtract it before placing or sizing the children.
        ViewHelpers.setPaddingSize(
            this,
            dpSizeToSize(context, buttonSize)
        )
        this.continueButton.setOnClickListener( DispatchingClickListener(13, this))
        val mainApplication1 = context.applicationContext as PresentationContextHost
        mainApplication1.readReflect().presentationContext().host.webServiceSubjectName
        val mainApplication2 = context.applicationContext as PresentationContextHost
        mainApplication2.readReflect().presentationContext().host.webServiceSubjectName
        // The headline is filled from a fixed template at construction; setTitle and setInfo can
        // replace both texts later.
        this.titleView.text = String.format("Регистрация в %s", "Госключ")
        this.infoView.text =
            "Для регистрации в приложении необходимо авторизоваться с помощью Госуслуг. Далее мы направим СМС с кодом активации на номер, привязанный к вашей учётной записи."
        // The error text starts hidden, and while GONE it takes no height in onMeasure or
        // onLayout.
        this.errorView.visibility = View.GONE
    }

    /**
     * Returns the current headline as a plain String, so any spans in the CharSequence are
     * dropped.
     */
    fun getTitle(): String? {
        val text = titleView.text
        return text?.toString()
    }

    fun getInfo(): String? {
        val text = infoView.text
        return text?.toString()
    }

    /**
     * Setting null on a TextView shows empty text; the new text is sized on the next measure pass.
     */
    fun setTitle(value: String?) {
        titleView.text = value
    }

    fun setInfo(value: String?) {
        infoView.text = value
    }

    override fun getNavigationBarAppearance(): NavigationBarAppearance {
        return NavigationBarAppearance.NONE
    }

    /**
     * All arithmetic here is in dp. The view size is converted and then inset by the padding, also
     * converted from px, to give the content rect that the children are placed in.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val context = context
        val width = pxToDpInt(context, width)
        val height = pxToDpInt(
            context,
            height
        )
        val rect = DPRect(width, height)
        val paddingLeft = pxToDpInt(context, paddingLeft)
        val paddingTop = pxToDpInt(context, paddingTop)
        val paddingRight = pxToDpInt(context, paddingRight)
        val paddingBottom = pxToDpInt(context, paddingBottom)
        rect.originX = rect.originX + paddingLeft
        rect.originY = rect.originY + paddingTop
        rect.sizeWidth = rect.sizeWidth - (paddingLeft + paddingRight)
        rect.sizeHeight = rect.sizeHeight - (paddingTop + paddingBottom)
        // Content width is capped at 520 dp (NORMAL) or 680 dp (WIDE) and centred. onMeasure applies
        // the same cap in px.
        val isOversizedWidth = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> 520f
            ButtonSize.WIDE -> 680f
        }
        if (rect.sizeWidth > isOversizedWidth) {
            val oversizedWidth = when ((context as PreviewStore).buttonSize) {
                ButtonSize.NORMAL -> 520f
                ButtonSize.WIDE -> 680f
            }
            ViewUtils.centerHorizontal(
                rect,
                oversizedWidth
            )
        }
        // f11 (2) plays two roles here: it doubles the vertical unit, and it is the divisor that
        // halves the free height and width when the column is centred.
        val f11 = 2f
        val spacing = when ((context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        // The vertical unit is spacing.height. For NORMAL that is 14 dp, so two units are 28 dp and
        // four are 56 dp.
        val spacingV = spacing.height
        val spacingV2 = f11 * spacingV
        val spacingV4 = 4 * spacingV
        val errorSize = DPSize(
            ConstraintUtils.measuredWidthDp(
                errorView.context,
                "getContext(...)",
                errorView,
                errorView.context
            ), ConstraintUtils.measuredHeightDp(errorView.context, "getContext(...)", errorView, errorView.context)
        )
        // The error rect takes its measured size, and its top is moved to the bottom edge of the
        // content rect. With a content height of 600 and an error height of 20, it sits at origin
        // + 580.
        val errorRect = ViewUtils.withSize(rect, errorSize)
        errorRect.originX = ConstraintUtils.scaleValue(
            rect.sizeWidth,
            errorRect.sizeWidth,
            f11,
            errorRect.originX
        )
        errorRect.originY = (rect.sizeHeight - errorRect.sizeHeight) + errorRect.originY

        // The error view is laid out even when GONE; a GONE view is not drawn, so its rect has no
        // visible effect.
        DataUtils2.layoutInRect(
            errorView,
            errorRect
        )
        // 8 is View.GONE. A visible error shrinks the height left for the column by its own height
        // plus two units, so the rest is centred above it. For NORMAL with a 20 dp error, the
        // column loses 48 dp.
        if (errorView.visibility != 8) {
            rect.sizeHeight = rect.sizeHeight - (errorRect.sizeHeight + spacingV2)
        }
        val iconSize = DPSize(
            StringUtils.measuredWidthDp(
                iconView.context,
                "getContext(...)",
                iconView,
                iconView.context
            ), StringUtils.measuredHeightDp(iconView.context, "getContext(...)", iconView, iconView.context)
        )
        val titleSize = DPSize(
            ConstraintUtils.measuredWidthDp(
                titleView.context,
                "getContext(...)",
                titleView,
                titleView.context
            ), ConstraintUtils.measuredHeightDp(titleView.context, "getContext(...)", titleView, titleView.context)
        )
        val infoSize = DPSize(
            ConstraintUtils.measuredWidthDp(
                infoView.context,
                "getContext(...)",
                infoView,
                infoView.context
            ), ConstraintUtils.measuredHeightDp(infoView.context, "getContext(...)", infoView, infoView.context)
        )
        // The button size is converted straight from its measured px values rather than through
        // the ConstraintUtils helpers.
        val continueSize = DPSize(
            pxToDpInt(context, continueButton.measuredWidth),
            pxToDpInt(
                context,
                continueButton.measuredHeight
            )
        )
        // The icon block is the icon plus four units of gap below it.
        val iconHeight = iconSize.height + spacingV4
        // f12 is the stack without the icon: title, one unit, info, two units, then the button.
        val f12 = (titleSize.height + spacing.height + infoSize.height + spacingV2) + continueSize.height
        // f13 is the top offset of the icon. With free height H = 600, f12 = 300 and iconHeight =
        // 100, a visible icon gives 150 − 50 = 100, so the full 400-tall stack spans 100 to 500.
        // An INVISIBLE icon gives 150 − 100 = 50, so the text block alone is centred (150 to 450)
        // and the hidden icon keeps its slot above it. f13 goes negative when the content is
        // taller than H.
        val f13 = ((rect.sizeHeight - f12) / f11) - if (iconView.visibility == View.INVISIBLE) iconHeight else iconHeight / f11
        val iconRect = ViewUtils.withSize(rect, iconSize)
        iconRect.originX = ConstraintUtils.scaleValue(
            rect.sizeWidth,
            iconRect.sizeWidth,
            f11,
            iconRect.originX
        )
        iconRect.originY = iconRect.originY + f13
        DataUtils2.layoutInRect(iconView, iconRect)
        // The title top, f14, equals f13 plus the icon height plus four units, whether or not the
        // icon is visible.
        val f14 = iconRect.sizeHeight + spacingV4 + f13
        val titleRect = ViewUtils.withSize(rect, titleSize)
        titleRect.originX = ConstraintUtils.scaleValue(
            rect.sizeWidth,
            titleRect.sizeWidth,
            f11,
            titleRect.originX
        )
        titleRect.originY = titleRect.originY + f14
        DataUtils2.layoutInRect(titleView, titleRect)
        // The info text starts one unit below the bottom of the title.
        val f15 = titleRect.sizeHeight + spacing.height + f14
        val infoRect = ViewUtils.withSize(rect, infoSize)
        infoRect.originX = ConstraintUtils.scaleValue(
            rect.sizeWidth,
            infoRect.sizeWidth,
            f11,
            infoRect.originX
        )
        infoRect.originY = infoRect.originY + f15
        DataUtils2.layoutInRect(infoView, infoRect)
        val continueRect = ViewUtils.withSize(
            rect,
            continueSize
        )
        continueRect.originX = ConstraintUtils.scaleValue(
            rect.sizeWidth,
            continueRect.sizeWidth,
            f11,
            continueRect.originX
        )
        // The button starts two units below the bottom of the info text.
        continueRect.originY = (infoRect.sizeHeight + spacingV2 + f15) + continueRect.originY
        DataUtils2.layoutInRect(continueButton, continueRect)
    }

    /**
     * Sizing is in px. The width and height left after padding are clamped at zero, so padding
     * larger than the spec cannot produce negative specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val size2 = MeasureSpec.getSize(heightMeasureSpec)
        val max = Math.max(
            size - (paddingLeft + paddingRight),
            0
        )
        var max2 = Math.max(
            size2 - (paddingTop + paddingBottom),
            0
        )
        val context1 = context
        val dp2px2 = context1.dpToPx(
            when ((context1 as PreviewStore).buttonSize) {
                ButtonSize.NORMAL -> 520f
                ButtonSize.WIDE -> 680f
            }
        )
        // Children get at most the capped width. With NORMAL at a density of 2, the cap is 1040
        // px.
        val width = if (max > dp2px2) dp2px2 else max
        val calculatedSize = when ((context1 as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }
        val f6 = dpSizeToSize(
            context1,
            calculatedSize
        )
        val spacingV2 = f6.height * 2
        val spacingV4 = f6.height * 4
        // Int.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so every child is measured with
        // at most the given size. The error view is measured even when GONE, but its height is
        // subtracted only when it is shown.
        errorView.measure(
            MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE),
            MeasureSpec.makeMeasureSpec(max2, Int.MIN_VALUE)
        )
        if (errorView.visibility != 8) {
            max2 -= errorView.measuredHeight + spacingV2
        }
        continueButton.measure(
            MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE),
            MeasureSpec.makeMeasureSpec(max2, Int.MIN_VALUE)
        )
        // This is the height left for the title and the info after the button and its two-unit
        // gap.
        val measuredHeight = Math.max(max2 - (continueButton.measuredHeight + spacingV2), 0)
        titleView.measure(
            MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE),
            MeasureSpec.makeMeasureSpec(measuredHeight, Int.MIN_VALUE)
        )
        val remainingHeight = Math.max(ConstraintUtils.remainingHeight(f6, titleView.measuredHeight, measuredHeight), 0)
        infoView.measure(
            MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE),
            MeasureSpec.makeMeasureSpec(remainingHeight, Int.MIN_VALUE)
        )
        // The space left after the info decides the icon's visibility (4 is INVISIBLE, 0 is
        // VISIBLE). For NORMAL at a density of 2, four units are 112 px, so a 160 px icon needs
        // 272 px; if only 200 px are left, the icon is hidden.
        val infoRemaining = remainingHeight - infoView.measuredHeight
        val measuredHeight2 = iconView.measuredHeight + spacingV4
        iconView.visibility = if (infoRemaining < measuredHeight2) 4 else 0
        // The desired width is the widest child that takes space. The desired height sums the
        // error row, title, one unit, info, two units and button, plus the icon block only when
        // the icon stays visible.
        val errorHeight = if (errorView.visibility == View.GONE) 0 else errorView.measuredHeight + spacingV2
        val maxChildWidth = Math.max(
            0,
            if (errorView.visibility == View.GONE) 0 else errorView.measuredWidth
        )
        val maxChildWidth2 = if (maxChildWidth < infoView.measuredWidth) infoView.measuredWidth else maxChildWidth
        val maxChildWidth3 = if (maxChildWidth2 < titleView.measuredWidth) titleView.measuredWidth else maxChildWidth2
        val calculatedHeight = f6.height + (errorHeight + titleView.measuredHeight)
        val calculatedHeight2 = calculatedHeight + infoView.measuredHeight
        val maxChildWidth4 = if (maxChildWidth3 < continueButton.measuredWidth) continueButton.measuredWidth else maxChildWidth3
        var height = spacingV2 + calculatedHeight2 + continueButton.measuredHeight
        var maxChildWidth5 = maxChildWidth4
        if (iconView.visibility != 4) {
            height += measuredHeight2
            if (maxChildWidth5 < iconView.measuredWidth) {
                maxChildWidth5 = iconView.measuredWidth
            }
        }
        // Padding is added back to the desired size, then resolved against the incoming specs.
        setMeasuredDimension(
            ViewHelpers.resolveSize(
                paddingLeft + paddingRight + maxChildWidth5,
                widthMeasureSpec
            ),
            ViewHelpers.resolveSize(paddingTop + paddingBottom + height, heightMeasureSpec)
        )
    }

    /**
     * The view does not scroll, so children show their pressed state at once instead of after a
     * delay.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
