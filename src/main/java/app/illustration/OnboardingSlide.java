/*
 * Builds a slide from a caption and an icon made from an asset image. The constructor creates both
 * children and calls updateAppearance, which loads the image, scales it to about one line of large
 * text and masks it with a color picked by the colored flag. onMeasure measures the caption within
 * a width capped by the button size of the PreviewStore context. onLayout puts the caption at the
 * bottom and centers the icon horizontally at the caption's top. setColored reruns
 * updateAppearance when the flag changes, and setTitle changes both the text and the icon's
 * visibility.
 */
package app.illustration;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.ViewGroup;
import android.view.View;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.common.util.AppUtils;
import app.data.FitScale;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.selection.ButtonSize;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppIconView;
import widget.AppTextView;

public final class OnboardingSlide extends ViewGroup {

    // Поля
    public final AppIconView image;
    /**
     * Picks both the caption color and the icon's mask color; change it through setColored so that
     * updateAppearance runs again.
     */
    public boolean colored;
    public final AppTextView caption;

    // Конструктор
    public OnboardingSlide(Context context) {
        super(context);

        // Создаем заголовок слайда
        AppTextView caption = new AppTextView(context, null);
        caption.setEllipsize(TextUtils.TruncateAt.END);
        Context context2 = caption.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        caption.setPadding(
                AppUtilsKt.dpToPx(context2, 0f),
                ConstraintUtils.dpToPixels(caption, "getContext(...)", 0f),
                ConstraintUtils.dpToPixels(caption, "getContext(...)", 0f),
                ConstraintUtils.dpToPixels(caption, "getContext(...)", 0f)
        );
        caption.setTextAppearance(android.R.style.TextAppearance_Material_Large);
        caption.setTypeface(null, Typeface.BOLD);
        // Three fixed lines with an end ellipsis give the caption the same height for short and
        // long titles.
        caption.setLines(3);
        this.caption = caption;

        // Создаем изображение слайда
        AppIconView image = new AppIconView(context);
        this.image = image;

        // Добавляем виджеты
        addView(caption);
        addView(image);

        // Обновляем внешний вид
        updateAppearance();
    }

    // Обновить внешний вид
    public final void updateAppearance() {
        // Контекст
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        // Цвет подписи
        this.caption.setTextColor(ClientUtils.getModeValue(context, this.colored));

        // Изображение
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        boolean isColored = this.colored;
        AssetManager assets = context2.getAssets();
        Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
        // Stays null when the asset cannot be opened, so the fitBitmapToView call at the end is
        // skipped and the icon keeps whatever bitmap it already had.
        Bitmap bitmap = null;
        InputStream stream = null;
        // Отсутствие картинки в ассетах не считается ошибкой
        try {
            stream = assets.open("OnboardingCaption.png");
        } catch (Throwable e) {
        }
        if (stream != null) {
            Bitmap sourceBitmap = new BitmapDrawable(context2.getResources(), stream).getBitmap();
            try {
                // The stream is closed as soon as the bitmap is decoded, and an error on close is
                // ignored because the bitmap is already in hand.
                stream.close();
            } catch (Throwable e) {
            }
            // Throws if getBitmap returned null for this stream.
            Intrinsics.checkNotNullExpressionValue(sourceBitmap, "getBitmap(...)");
            // The target is a square whose side is the smaller of one line height of the large
            // text appearance and the value from dpToPxFloat for 24dp, so min(30, 48) gives a 30
            // by 30 target that FitScale fits the image into.
            float min = Math.min(DataUtils.getTextLineHeight(context2, android.R.style.TextAppearance_Material_Large), AppUtilsKt.dpToPxFloat(context2, 24f));
            Bitmap scaleBitmap = ClientUtils.scaleBitmap(context2, sourceBitmap, new SizeF(min, min), new FitScale());
            // A colored slide masks the icon with the DEFAULT role background color, and any other
            // slide uses the status color for DO.
            int statusColor = isColored ? StatusUiUtils.getBackgroundColor(context2, ItemRole.DEFAULT) : StatusUiUtils.getStatusColor(context2, DialogAction.DO);
            bitmap = app.util4.AppUtilsKt.maskBitmapWithColor(scaleBitmap, statusColor, context2.getResources().getDisplayMetrics());
        }
        if (bitmap != null) {
            AppUtils.fitBitmapToView(this.image, bitmap);
        }
    }


    // Свойства
    public final String getTitle() {
        CharSequence text = this.caption.getText();
        // Returns null only when the caption has no text object; empty text gives an empty string.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    // Переопределение 1
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Контекст
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Starts from the whole view in dp and insets it by the four paddings, e.g. 360 wide with
        // 16 left and 16 right padding gives originX 16 and width 328.
        DPRect withSize = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(context, getHeight()));
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        withSize.originX += pxToDpInt;
        withSize.originY += pxToDpInt2;
        withSize.sizeWidth -= pxToDpInt + pxToDpInt3;
        withSize.sizeHeight -= pxToDpInt2 + pxToDpInt4;

        // Заголовок прижат к нижнему краю
        AppTextView appTextView = this.caption;
        Context context6 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context6, "getContext(...)", appTextView, context6);
        Context context7 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context7, "getContext(...)", appTextView, context7)));
        // Moves the caption down by the spare height so its bottom meets the content bottom;
        // content 200 tall with a caption 60 tall shifts it 140 down.
        withSize2.originY = (withSize.sizeHeight - withSize2.sizeHeight) + withSize2.originY;
        DataUtils2.layoutInRect(appTextView, withSize2);

        // Изображение по центру по горизонтали, на одной высоте с заголовком
        AppIconView appIconView = this.image;
        Context context8 = appIconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float imageWidth = StringUtils.measuredWidthInDp(context8, "getContext(...)", appIconView, context8);
        Context context9 = appIconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        DPRect withSize3 = ViewUtils.withSize(withSize, new DPSize(imageWidth, StringUtils.measuredHeightInDp(context9, "getContext(...)", appIconView, context9)));
        // Centers the icon horizontally: content 300 wide and an icon 40 wide add 130 to its x.
        withSize3.originX += (withSize.sizeWidth - withSize3.sizeWidth) / 2;
        // Takes the caption's final y, so the icon's top lines up with the caption's top, not with
        // the top of the content.
        withSize3.originY = withSize2.originY;
        DataUtils2.layoutInRect(appIconView, withSize3);
    }

    // Переопределение 2
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Входящие данные
        int resolveSize = MeasureSpec.getSize(widthMeasureSpec);
        int resolveSize2 = MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();

        // Размер области контента
        int contentWidth = resolveSize - paddingLeft;
        // Контекст
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context must be a PreviewStore, or this cast throws ClassCastException.
        ButtonSize buttonSize = ((PreviewStore) context).getButtonSize();
        float maxWidthDp;
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        // Button size ordinal 0 caps the width at 320dp and ordinal 1 at 370dp; any other ordinal
        // throws NoWhenBranchException.
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            maxWidthDp = 320.0f;
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            maxWidthDp = 370.0f;
        }
        int dpToPx = AppUtilsKt.dpToPx(context, maxWidthDp);
        // Ширина ограничена максимальной для данного размера кнопок
        if (1 > contentWidth || contentWidth >= dpToPx + 1) {
            // Reached when the width is under 1 (e.g. a spec size of 0) or above the cap. If the
            // cap converts to 640, then 800 becomes 640, 0 becomes 640 and 500 stays 500.
            contentWidth = dpToPx;
        }

        // Ограничения области контента
        int contentHeight = resolveSize2 - paddingTop;
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(contentWidth);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(contentHeight);

        // Измерение заголовка
        AppTextView appTextView = this.caption;
        appTextView.measure(makeAtMostSpec, makeAtMostSpec2);

        // Высота изображения
        int measuredHeight = this.image.getMeasuredHeight();

        int totalWidth = contentWidth + paddingLeft;
        // The icon sits on the caption's rows, not above them, so the height is the taller of the
        // two plus vertical padding, e.g. max(90, 40) + 16 = 106.
        int totalHeight = Math.max(appTextView.getMeasuredHeight(), measuredHeight) + paddingTop;
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap timeout.
        return false;
    }

    // Установить цветность
    public final void setColored(boolean colored) {
        // Returns early when the value is unchanged, so the asset is not loaded and scaled again.
        if (this.colored == colored) {
            return;
        }
        this.colored = colored;
        updateAppearance();
    }

    // Установить заголовок
    public final void setTitle(String title) {
        this.caption.setText(title);
        // The icon is visible only while the title is null. Any non-null title, even an empty one,
        // makes it INVISIBLE, and it still keeps its space in the layout.
        this.image.setVisibility((title != null ? 1 : 0) != 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
