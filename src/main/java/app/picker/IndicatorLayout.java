/*
 * Lays out a single indicator icon and an optional progress spinner, with every size taken from
 * the `PreviewStore` button size: ordinal 0 or 1, and any other ordinal throws. The constructor
 * measures the icon once, as an exact square one third of 46 or 54 dp, and `onMeasure` reuses that
 * measurement to bound the spinner and to size the group with a dp margin. `onLayout` then centres
 * both children in the area left after the padding and margin. `setIndicator` picks a bitmap for
 * each `AccessoryType` ordinal and caches the generated ones in the `PreviewStore` under string
 * keys, so later views that share the same context reuse them. `setActive` swaps the icon for a
 * running spinner and back.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.data.FillScale;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.selection.AccessoryType;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import progress.CircularProgress;
import app.ui.util.StatusUiUtils;
import app.util5.ApduDocumentHelper;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sidesheet.SideSheetHelper;

/**
 * Shows an indicator bitmap in `icon` and, while active, a CircularProgress spinner in its place,
 * centred inside the padding after a margin that depends on button size. The context must be a
 * PreviewStore, because every size lookup casts it.
 */
public final class IndicatorLayout extends ViewGroup {
    /**
     * Measured only in the constructor; `onMeasure` reads those dimensions but never measures the
     * icon again.
     */
    public final widget.AppIconView icon;
    /**
     * The last value applied; `setIndicator` returns early when given the same value, so starting
     * at `EMPTY` means an early call with `EMPTY` leaves the icon without a bitmap.
     */
    public AccessoryType indicator;
    /**
     * Non-null only while active, and then it is also a child view; `onMeasure` and `onLayout`
     * skip it when null.
     */
    public CircularProgress spinner;

    public IndicatorLayout(Context ctx) {
        super(ctx);
        widget.AppIconView icon = new widget.AppIconView(ctx);
        icon.setScaleType(ImageView.ScaleType.CENTER);

        float iconSizeDp;
        PreviewStore store = (PreviewStore) ctx;
        // Button size ordinal 0 gives 46 dp and ordinal 1 gives 54 dp; `setActive` and
        // `setIndicator` use the same mapping, so the spinner and the generated bitmaps match the
        // icon box.
        switch (store.getButtonSize().ordinal()) {
            case 0:
                iconSizeDp = 46.0f;
                break;
            case 1:
                iconSizeDp = 54.0f;
                break;
            default:
                throw new A2.o_2();
        }
        // One third of the converted size: if 46 dp converts to 92 px, the icon gets an exact 30
        // px square, because the int cast drops the fraction of 30.67.
        float sizeF = AppUtilsKt.dpToPxFloat(ctx, iconSizeDp) / 3;
        SizeF sz = new SizeF(sizeF, sizeF);
        icon.measure(
                View.MeasureSpec.makeMeasureSpec((int) sz.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) sz.getHeight(), View.MeasureSpec.EXACTLY));

        this.icon = icon;
        addView(icon);
        this.indicator = AccessoryType.EMPTY;
    }

    public final AccessoryType getIndicator() {
        return indicator;
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout is worked out in dp, starting from the view's full size, before any padding
        // or margin is removed.
        float dpWidth = AppUtilsKt.pxToDpInt(getContext(), getWidth());
        float dpHeight = AppUtilsKt.pxToDpInt(getContext(), getHeight());
        DPRect rect = new DPRect(dpWidth, dpHeight);
        float paddingLeftDp = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
        float paddingTopDp = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
        float paddingRightDp = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
        float paddingBottomDp = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());

        // Removes the padding on each side, so the children are placed only inside the padded
        // area.
        rect.originX += paddingLeftDp;
        rect.originY += paddingTopDp;
        rect.sizeWidth -= paddingLeftDp + paddingRightDp;
        rect.sizeHeight -= paddingTopDp + paddingBottomDp;

        float scaleWidthDp;
        float scaleHeightDp;
        PreviewStore store = (PreviewStore) getContext();
        // Margin sizes per button size: 12×8 dp for ordinal 0 and 16×12 dp for ordinal 1, the same
        // pairs `onMeasure` adds to the group's size.
        switch (store.getButtonSize().ordinal()) {
            case 0:
                scaleWidthDp = 12.0f;
                scaleHeightDp = 8.0f;
                break;
            case 1:
                scaleWidthDp = 16.0f;
                scaleHeightDp = 12.0f;
                break;
            default:
                throw new A2.o_2();
        }
        DPSize scale = new DPSize(scaleWidthDp, scaleHeightDp);

        float widthDp = scale.width;
        float heightDp = scale.height;

        // The horizontal margin is taken only from the right (start 0, end = width), while the
        // vertical margin comes off both top and bottom; for ordinal 0, a 60×40 dp padded area
        // becomes 48×24 dp, starting 8 dp lower.
        float startDp = 0.0f;
        float topDp = heightDp;
        float endDp = startDp + widthDp;
        float bottomDp = heightDp;

        rect.originX += startDp;
        rect.originY += topDp;
        rect.sizeWidth -= startDp + endDp;
        rect.sizeHeight -= topDp + bottomDp;

        widget.AppIconView icon = this.icon;
        Context iconContext = icon.getContext();
        // The icon's current size in dp, which `ViewUtils.withSize` turns into a rect of that size
        // placed within `rect`.
        float intrinsicWidthDp = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", icon, iconContext);
        Context iconContext2 = icon.getContext();
        float intrinsicHeightDp = StringUtils.measuredHeightInDp(iconContext2, "getContext(...)", icon, iconContext2);
        DPSize rawIconSize = new DPSize(intrinsicWidthDp, intrinsicHeightDp);
        DPRect iconRect = ViewUtils.withSize(rect, rawIconSize);
        float iconLeft = iconRect.originX;
        // Centres horizontally by moving the origin by half the spare width: 48 dp of space and a
        // 10 dp icon move it 19 dp to the right.
        float iconCenterDelta = rect.sizeWidth - iconRect.sizeWidth;
        float half = 2;
        iconRect.originX = iconCenterDelta / half + iconLeft;
        float iconTop = iconRect.originY;
        // centers the child vertically inside the available rect
        iconRect.originY = ConstraintUtils.centerOffset(rect.sizeHeight, iconRect.sizeHeight, half, iconTop);
        // The icon is laid out even when it is `GONE` during activity, so its frame is ready as
        // soon as it becomes visible again.
        DataUtils2.layoutInRect(icon, iconRect);

        CircularProgress spinner = this.spinner;
        // With no spinner, only the icon needs placing.
        if (spinner == null) {
            return;
        }

        // The spinner was measured in `onMeasure` no larger than the icon, and is centred in the
        // same available rect on both axes.
        float intrinsicWidthDp2 = AppUtilsKt.pxToDpInt(spinner.getContext(), spinner.getMeasuredWidth());
        float intrinsicHeightDp2 = AppUtilsKt.pxToDpInt(spinner.getContext(), spinner.getMeasuredHeight());
        DPSize rawSpinnerSize = new DPSize(intrinsicWidthDp2, intrinsicHeightDp2);
        DPRect spinnerRect = ViewUtils.withSize(rect, rawSpinnerSize);
        float spinnerLeft = spinnerRect.originX;
        spinnerRect.originX = ConstraintUtils.centerOffset(rect.sizeWidth, spinnerRect.sizeWidth, half, spinnerLeft);
        float spinnerTop = spinnerRect.originY;
        spinnerRect.originY = ConstraintUtils.centerOffset(rect.sizeHeight, spinnerRect.sizeHeight, half, spinnerTop);
        DataUtils2.layoutInRect(spinner, spinnerRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the constructor's exact measurements, and they bound the spinner and size the
        // group.
        View view = this.icon;
        int childViewWidth = view.getMeasuredWidth();
        int childViewHeight = view.getMeasuredHeight();

        view = this.spinner;
        if (view != null) {
            // At-most specs limited to the icon's size, so the spinner cannot claim more room than
            // the icon box.
            view.measure(
                    ViewHelpers.makeAtMostSpec(childViewWidth),
                    ViewHelpers.makeAtMostSpec(childViewHeight));
        }

        Context context = getContext();
        DPSize scale;
        PreviewStore store = (PreviewStore) context;
        switch (store.getButtonSize().ordinal()) {
            case 0:
                scale = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                scale = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new A2.o_2();
        }
        // The same dp margin pair used in `onLayout`, converted to pixels before it is added to
        // the child size.
        Size size = AppUtilsKt.dpSizeToSize(context, scale);
        int padWidth = size.getWidth();

        // The width gets the horizontal margin once, to match `onLayout`, which removes it only
        // from the right; the height is combined through `ConstraintUtils.sumHeight`.
        int width = padWidth + childViewWidth;
        int height = ConstraintUtils.sumHeight(size, size.getHeight(), childViewHeight);

        // The padding is added on every side before the total is resolved against the parent's
        // specs.
        int measuredWidth = getPaddingLeft() + width;
        measuredWidth = getPaddingRight() + measuredWidth;
        int measuredHeight = getPaddingTop() + height;
        measuredHeight = getPaddingBottom() + measuredHeight;

        setMeasuredDimension(
                ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec),
                ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setActive(boolean active) {
        View iconView = this.icon;
        // Deactivating removes and drops any spinner and shows the icon again, so repeated calls
        // with false do no harm.
        if (!active) {
            CircularProgress spin = this.spinner;
            if (spin != null) {
                removeView(spin);
            }
            this.spinner = null;
            iconView.setVisibility(View.VISIBLE);
        } else if (this.spinner == null) {
            CircularProgress spin = new CircularProgress(getContext());

            int spinColor = StatusUiUtils.getStatusColor(spin.getContext(), DialogAction.DO);
            spin.setIndicatorColor(new int[]{spinColor});

            spin.setProgress(99, true);

            Context spinContext = spin.getContext();
            float sizeDp;
            PreviewStore store = (PreviewStore) spinContext;
            switch (store.getButtonSize().ordinal()) {
                case 0:
                    sizeDp = 46.0f;
                    break;
                case 1:
                    sizeDp = 54.0f;
                    break;
                default:
                    throw new A2.o_2();
            }
            float sizeF = AppUtilsKt.dpToPxFloat(spinContext, sizeDp) / 3;
            SizeF sz = new SizeF(sizeF, sizeF);
            // The indicator size is the square icon size from the constructor's formula, so the
            // spinner matches the icon box.
            int size = (int) Math.min(sz.getWidth(), sz.getHeight());
            spin.setIndicatorSize(size);
            // The track is one eighth of the indicator size in integer division, for example 30 px
            // gives a 3 px track.
            spin.setTrackThickness(spin.getIndicatorSize() / 8);
            spin.setIndeterminate(true);

            spin.start();
            addView(spin);
            this.spinner = spin;

            // The icon is hidden with `GONE` while the spinner spins in its place.
            iconView.setVisibility(View.GONE);
        }
    }

    public final void setIndicator(AccessoryType value) {
        // Reference equality on the enum, so setting the same value again does not reload or
        // redraw a bitmap.
        if (this.indicator == value) {
            return;
        }
        this.indicator = value;

        Bitmap bitmap;
        // By ordinal: 0 is a checkmark, 1 the helper's disclosure bitmap, 2 no bitmap (clears the
        // icon), 3 a chevron drawn here, 4 a tinted asset image; any other ordinal throws.
        switch (value.ordinal()) {
            case 0:
                Context context = getContext();
                PreviewStore store = (PreviewStore) context;
                // Looked up in the shared `PreviewStore` first; on a miss it is drawn at the icon
                // size and stored under the same key for later views.
                bitmap = store.load("checkmarkIndicator");
                if (bitmap != null) {
                    break;
                }
                float sizeDp;
                switch (store.getButtonSize().ordinal()) {
                    case 0:
                        sizeDp = 46.0f;
                        break;
                    case 1:
                        sizeDp = 54.0f;
                        break;
                    default:
                        throw new A2.o_2();
                }
                float sizeF = AppUtilsKt.dpToPxFloat(context, sizeDp) / 3;
                SizeF sz = new SizeF(sizeF, sizeF);
                float strokeWidth = AppUtilsKt.dpToPxFloat(context, 2.0f);
                int strokeColor = StatusUiUtils.getStatusColor(context, DialogAction.DO);
                bitmap = SideSheetHelper.drawCheckmark(sz, strokeWidth, strokeColor);
                store.store(bitmap, "checkmarkIndicator");
                break;
            case 1:
                context = getContext();
                bitmap = SideSheetHelper.getDisclosureIndicator(context);
                break;
            case 2:
                bitmap = null;
                break;
            case 3:
                context = getContext();
                store = (PreviewStore) context;
                bitmap = store.load("extendingIndicator");
                if (bitmap != null) {
                    break;
                }
                float sizeDp2;
                switch (store.getButtonSize().ordinal()) {
                    case 0:
                        sizeDp2 = 46.0f;
                        break;
                    case 1:
                        sizeDp2 = 54.0f;
                        break;
                    default:
                        throw new A2.o_2();
                }
                float sizeF2 = AppUtilsKt.dpToPxFloat(context, sizeDp2) / 3;
                SizeF sz2 = new SizeF(sizeF2, sizeF2);
                float strokeWidth2 = AppUtilsKt.dpToPxFloat(context, 2.0f);
                int strokeColor2 = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
                // Draws a chevron into a new ARGB bitmap the size of the icon box, stroked in the
                // `NONE` status colour.
                bitmap = Bitmap.createBitmap((int) sz2.getWidth(), (int) sz2.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeWidth(strokeWidth2);
                paint.setColor(strokeColor2);
                RectF f = new RectF(0.0f, 0.0f, sz2.getWidth(), sz2.getHeight());
                // First shrinks the rect by 1 px on each side; for a 30 px bitmap that leaves
                // 28×28, and the value passed to `insetVertically` is min(16.8, 28) = 16.8.
                float inset = 1.0f;
                f.inset(inset, inset);
                float verticalInset = Math.min(f.width() * 0.6f, f.height());
                ApduDocumentHelper.insetVertically(f, verticalInset);
                // A further inset of half the stroke width keeps the whole stroke inside the
                // bitmap, so its edges are not clipped.
                inset = paint.getStrokeWidth() / 2.0f;
                f.inset(inset, inset);
                Path path = new Path();
                // Goes from top-left to bottom-centre to top-right, giving a downward-pointing V.
                path.moveTo(f.left, f.top);
                path.lineTo(f.centerX(), f.bottom);
                path.lineTo(f.right, f.top);
                canvas.drawPath(path, paint);
                store.store(bitmap, "extendingIndicator");
                break;
            case 4:
                context = getContext();
                store = (PreviewStore) context;
                bitmap = store.load("pencilIndicator");
                if (bitmap != null) {
                    break;
                }
                // Loads the asset, scales it into the icon box and masks it with the `NONE` status
                // colour before caching it under its key.
                AssetManager assets = getContext().getAssets();
                Bitmap source = AppUtils3.loadAssetBitmap(assets, "IndicatorEdit.png");
                Context sizeContext = getContext();
                float sizeDp3;
                switch (((PreviewStore) sizeContext).getButtonSize().ordinal()) {
                    case 0:
                        sizeDp3 = 46.0f;
                        break;
                    case 1:
                        sizeDp3 = 54.0f;
                        break;
                    default:
                        throw new A2.o_2();
                }
                float sizeF3 = AppUtilsKt.dpToPxFloat(sizeContext, sizeDp3) / 3;
                SizeF sz3 = new SizeF(sizeF3, sizeF3);
                Bitmap scaled = ImageUtils.scaleBitmap(
                        source, sz3, new FillScale(false), getResources().getDisplayMetrics());
                int maskColor = StatusUiUtils.getStatusColor(getContext(), DialogAction.NONE);
                bitmap = app.util4.AppUtilsKt.maskBitmapWithColor(scaled, maskColor, getResources().getDisplayMetrics());
                store.store(bitmap, "pencilIndicator");
                break;
            default:
                throw new A2.o_2();
        }
        widget.AppIconView appIconView = this.icon;
        // For ordinal 2 the bitmap is null, which clears whatever the icon showed before.
        appIconView.setImageBitmap(bitmap);
    }
}
