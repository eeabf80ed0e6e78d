/*
 * Lays out a horizontal bar with an add button in the middle and two panel toggle buttons on
 * either side of it, and marks the toggle that matches selectedPanel as selected. onMeasure
 * measures the children against the padded limits and adds fixed gaps, whose size depends on the
 * button size from the PreviewStore context. onLayout places the children in dp: it positions the
 * add button first and the panel buttons relative to it. The selectedPanel setter and the init
 * block both go through updateSelection, which is the only code here that changes the toggles'
 * selected state.
 */
package app.job

import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.anim.ConstraintUtils
import app.callback.NoWhenBranchException
import idpoint.impl_window.common.common.PresentationContextHost
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.onboarding3.PassportScanLayout
import app.selection.ItemRole
import app.selection.PreviewStore
import app.selection.SceneContextWrapper
import app.selection.SignerKind
import app.ui.util.getBackgroundColor
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.util5.dpSizeToSize
import app.util5.pxToDpInt
import kotlin.math.max
import request.Action
import request.Callback

/**
 * View панели выбора: кнопка добавления и две кнопки панелей.
 */
class SelectorBarView(context: SceneContextWrapper) : ViewGroup(context) {

    //region Интерфейс

    /**
     * Обработчик действия по нажатию на кнопку добавления.
     */
    var addButtonHandler: Action? = null
        set(value) {
            field = value
        }

    /**
     * Действие, выполняемое при изменении выбранной панели.
     */
    var needsChangeSelectedPanelHandler: Callback? = null

    /**
     * Выполняет установку иконки [icon] для панели [slot].
     */
    fun setPanelIcon(icon: SignerKind?, slot: Slot) {
        when (slot) {
            Slot.FIRST -> firstPanelButton.setIcon(icon)
            Slot.SECOND -> secondPanelButton.setIcon(icon)
        }
    }

    /**
     * Текущая выбранная панель ввода.
     * При изменении обновляет отображаемое состояние.
     */
    var selectedPanel: Slot = Slot.FIRST
        set(value) {
            // Setting the same slot again does nothing, so updateSelection runs only when the slot
            // changes.
            if (field == value) return
            field = value
            updateSelection()
        }

    //endregion

    //region Менеджер компоновки

    // - Элементы компоновки

    val addButton = PassportScanLayout(context, 1)
    /**
     * The buttons are declared before the init block, so they already exist when init adds them
     * and updateSelection reads them.
     */
    val firstPanelButton = IconToggleView(context)
    val secondPanelButton = IconToggleView(context)

    //endregion

    //region Жизненный цикл

    init {
        // задаём настройки отображения подложки в зависимости от версии ОС
        val isAppVersionCompatible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        // Below API level R the background is the color for ItemRole.DEFAULT; from R on, this
        // block sets no background color.
        if(isAppVersionCompatible) {
            ((context.getApplicationContext() as PresentationContextHost)).appComponent().windowComponent().dependencies.uiSettings
        } else {
            val colorBackground = getBackgroundColor(context, ItemRole.DEFAULT)
            setBackgroundColor(colorBackground)
        }

        addView(addButton)
        addView(firstPanelButton)
        addView(secondPanelButton)

        // Each listener gets this view and a distinct index: 0 for the add button, and 1 and 2 for
        // the first and second panel buttons.
        addButton.setOnClickListener(ToggleClickListener(this, 0))
        firstPanelButton.setOnClickListener(ToggleClickListener(this, 1))
        secondPanelButton.setOnClickListener(ToggleClickListener(this, 2))

        // The field already holds Slot.FIRST, so the setter returns early here; the explicit
        // updateSelection call that follows applies the initial selected states.
        selectedPanel = Slot.FIRST
        updateSelection()
    }

    //endregion

    //region Компоновка

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // Padding is removed with a floor of zero: a width of 40 with 24 px of padding on each
        // side gives max(-8, 0) = 0, not a negative constraint.
        val widthConstraint = max(
            widthSpecSize - (paddingRight + paddingLeft),
            0
        )
        val heightConstraint = max(
            heightSpecSize - (paddingBottom + paddingTop),
            0
        )

        // The context must also implement PreviewStore, or this cast throws. Ordinal 0 gives a 16
        // by 14 dp margin, ordinal 1 gives 22 by 20, and any other ordinal throws; onLayout
        // repeats this table and must stay equal to it.
        val previewStore = context as PreviewStore
        val size = previewStore.getButtonSize()
        val buttonSpacingValue = when (size.ordinal) {
            0 -> DPSize(16.0f, 14.0f)
            1 -> DPSize(22.0f, 20.0f)
            else -> throw NoWhenBranchException()
        }
        val spacingSize = dpSizeToSize(context, buttonSpacingValue)
        // The gap between neighbouring buttons is twice the horizontal margin, measured in pixels.
        val buttonSpacing = spacingSize.width * 2

        val remainingWidth = ConstraintUtils.remainingWidth(spacingSize, spacingSize.width, widthConstraint)
        val remainingHeight = ConstraintUtils.remainingHeight(spacingSize, spacingSize.height, heightConstraint)
        val atMostWidthMeasureSpec = ViewHelpers.makeAtMostSpec(remainingWidth)
        val atMostHeightMeasureSpec = ViewHelpers.makeAtMostSpec(remainingHeight)

        // Each child is measured against the whole remaining size, not against the space the other
        // two leave.
        addButton.measure(atMostWidthMeasureSpec, atMostHeightMeasureSpec)
        firstPanelButton.measure(atMostWidthMeasureSpec, atMostHeightMeasureSpec)
        secondPanelButton.measure(atMostWidthMeasureSpec, atMostHeightMeasureSpec)

        val addButtonW = addButton.measuredWidth
        val firstButtonW = firstPanelButton.measuredWidth
        val secondButtonW = secondPanelButton.measuredWidth
        // Widths of 48, 40 and 40 with a 16 px margin width give 48 + 32 + 40 + 32 + 40 = 192.
        val layoutWidth = addButtonW + buttonSpacing + firstButtonW + buttonSpacing + secondButtonW

        @Suppress("UnnecessaryVariable")
        val layoutHeight = firstPanelButton.measuredHeight.let {
            if (it < secondPanelButton.measuredHeight) secondPanelButton.measuredHeight else it
        }.let {
            if (it < addButton.measuredHeight) addButton.measuredHeight else it
        }

        val contentWidth = ConstraintUtils.sumWidth(spacingSize, spacingSize.width, layoutWidth)
        // The margin is added above and below the row: 14 + 14 + 44 = 72.
        val contentHeight = spacingSize.height + spacingSize.height + layoutHeight

        // This is updated on every measure pass, so the minimum height follows the current button
        // size.
        minimumHeight = contentHeight

        setMeasuredDimension(
            ViewHelpers.resolveSize(paddingRight + paddingLeft + contentWidth, widthMeasureSpec),
            ViewHelpers.resolveSize(paddingTop + paddingBottom + contentHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Layout works in dp: the size and padding are converted with pxToDpInt, and the rectangle
        // is inset by the padding before any button is placed.
        val widthDp = pxToDpInt(context, width)
        val heightDp = pxToDpInt(context, height)
        val baseRect = DPRect(widthDp, heightDp)

        val leftPadding = pxToDpInt(context, paddingLeft)
        val topPadding = pxToDpInt(context, paddingTop)
        val rightPadding = pxToDpInt(context, paddingRight)
        val bottomPadding = pxToDpInt(context, paddingBottom)

        baseRect.originX += leftPadding
        baseRect.originY += topPadding
        baseRect.sizeWidth -= (leftPadding + rightPadding)
        baseRect.sizeHeight -= (topPadding + bottomPadding)

        val previewStore = context as PreviewStore
        val size = previewStore.getButtonSize()
        val buttonSpacing = when (size.ordinal) {
            0 -> DPSize(16.0f, 14.0f)
            1 -> DPSize(22.0f, 20.0f)
            else -> throw NoWhenBranchException()
        }
        // Here the gap stays in dp: 32 for ordinal 0 and 44 for ordinal 1.
        val dp8 = buttonSpacing.width * 2

        ViewUtils.shiftBySize(baseRect, buttonSpacing)

        val addButtonSize = DPSize(
            pxToDpInt(addButton.context, addButton.measuredWidth),
            pxToDpInt(addButton.context, addButton.measuredHeight)
        )
        val addButtonRect = ViewUtils.withSize(baseRect, addButtonSize)
        // The add button is positioned first because both panel buttons take their x position from
        // its rectangle.
        addButtonRect.originX = ConstraintUtils.scaleValue(baseRect.sizeWidth, addButtonRect.sizeWidth, 2f, addButtonRect.originX)
        addButtonRect.originY = ConstraintUtils.scaleValue(baseRect.sizeHeight, addButtonRect.sizeHeight, 2f, addButtonRect.originY)
        DataUtils2.layoutInRect(addButton, addButtonRect)

        val firstPanelButtonSize = DPSize(
            pxToDpInt(firstPanelButton.context, firstPanelButton.measuredWidth),
            pxToDpInt(firstPanelButton.context, firstPanelButton.measuredHeight)
        )
        val firstPanelButtonRect = ViewUtils.withSize(baseRect, firstPanelButtonSize)
        // The first button ends one gap to the left of the add button: x 100, width 40 and gap 32
        // give 100 - 72 = 28.
        firstPanelButtonRect.originX = addButtonRect.originX - (firstPanelButtonRect.sizeWidth + dp8)
        firstPanelButtonRect.originY = ConstraintUtils.scaleValue(baseRect.sizeHeight, firstPanelButtonRect.sizeHeight, 2f, firstPanelButtonRect.originY)
        DataUtils2.layoutInRect(firstPanelButton, firstPanelButtonRect)

        val secondPanelButtonSize = DPSize(
            pxToDpInt(secondPanelButton.context, secondPanelButton.measuredWidth),
            pxToDpInt(secondPanelButton.context, secondPanelButton.measuredHeight)
        )
        val secondPanelButtonRect = ViewUtils.withSize(baseRect, secondPanelButtonSize)
        // The second button starts one gap to the right of the add button: x 100, width 48 and gap
        // 32 give 180.
        secondPanelButtonRect.originX = addButtonRect.originX + addButtonRect.sizeWidth + dp8
        secondPanelButtonRect.originY = ConstraintUtils.scaleValue(baseRect.sizeHeight, secondPanelButtonRect.sizeHeight, 2f, secondPanelButtonRect.originY)
        DataUtils2.layoutInRect(secondPanelButton, secondPanelButtonRect)
    }

    /**
     * Контейнер не прокручивается, поэтому нажатое состояние
     * дочерних элементов не откладывается.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    //endregion

    //region Управление выделением

    /**
     * Выполняет обновление отображаемого состояния выбранного элемента.
     */
    fun updateSelection() {
        // Only selectedPanel is read, so the button for the current slot is selected and the other
        // one is cleared.
        firstPanelButton.setSelected(selectedPanel == Slot.FIRST)
        secondPanelButton.setSelected(selectedPanel == Slot.SECOND)
    }

    //endregion
}
