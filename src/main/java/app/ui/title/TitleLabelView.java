/*
 * Shows a title in one of two forms: a multi-line, ellipsized text with an icon at the end, or,
 * when it fits, a single-line copy of the title followed by a drawn chevron. setTitle fills both
 * text views and requests layout. onMeasure measures the single-line variant at its natural width,
 * decides which children are visible, and sizes the group from whichever variant is shown.
 * onLayout then places all three children inside the padded content area, working in dp.
 * Visibility is set only in onMeasure, so a title change shows on screen only after the requested
 * measure pass.
 */
package app.ui.title;

import app.anim.ConstraintUtils;

import app.common.util.AppUtils;

import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SizeF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import widget.AppTextView;
import widget.AppIconView;

import app.util5.AppUtilsKt;
import app.util5.ImageCertUtil;
import app.util5.ApduDocumentHelper;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.util5.DataUtils;

import app.hash.StringUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.ui.util.StatusUiUtils;
import sidesheet.SideSheetHelper;

public final class TitleLabelView extends ViewGroup {

    /**
     * Multi-line form of the title, shown together with iconView when linkText is too wide.
     */
    public final AppTextView titleText;
    /**
     * Single-line form: the title plus a trailing chevron image span; it is empty when the title
     * is null or empty.
     */
    public final AppTextView linkText;
    /**
     * Sits at the end of the content area, next to titleText, and is hidden whenever linkText is
     * shown.
     */
    public final AppIconView iconView;

    public TitleLabelView(Context context) {
        super(context);
        AppTextView textView = new AppTextView(context, null);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.START | Gravity.TOP);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        // Wraps up to three lines; text beyond that is cut off with the end ellipsis set above.
        textView.setMaxLines(3);
        this.titleText = textView;

        AppTextView textView2 = new AppTextView(context, null);
        textView2.setGravity(Gravity.START | Gravity.TOP);
        textView2.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        textView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        // Kept on one line because onMeasure gives it an unbounded width and hides it instead of
        // truncating it when it is too wide.
        textView2.setSingleLine(true);
        this.linkText = textView2;

        AppIconView iconView = new AppIconView(context);
        AppUtils.applyStyle(iconView, SideSheetHelper.styleOf(context));
        this.iconView = iconView;

        addView(this.titleText);
        addView(this.linkText);
        addView(this.iconView);

        // Stays hidden until onMeasure finds that the single-line text fits the content width.
        this.linkText.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads from titleText, because linkText carries the extra " >" suffix; returns null when the
     * text view holds no text.
     */
    public final String getTitle() {
        CharSequence xyz = this.titleText.getText();
        if (xyz != null) {
            return xyz.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context c = getContext();
        Intrinsics.checkNotNullExpressionValue(c, "getContext(...)");
        // Working rectangle u: the view size converted to dp, then shrunk by the padding (also in
        // dp) so every child is placed inside the content area.
        float width = AppUtilsKt.pxToDpInt(c, getWidth());
        Context c2 = getContext();
        Intrinsics.checkNotNullExpressionValue(c2, "getContext(...)");
        float x = AppUtilsKt.pxToDpInt(c2, getHeight());
        DPRect u = new DPRect(width, x);
        Context c3 = getContext();
        Intrinsics.checkNotNullExpressionValue(c3, "getContext(...)");
        float left2 = AppUtilsKt.pxToDpInt(c3, getPaddingLeft());
        Context c4 = getContext();
        Intrinsics.checkNotNullExpressionValue(c4, "getContext(...)");
        float top2 = AppUtilsKt.pxToDpInt(c4, getPaddingTop());
        Context c5 = getContext();
        Intrinsics.checkNotNullExpressionValue(c5, "getContext(...)");
        float right2 = AppUtilsKt.pxToDpInt(c5, getPaddingRight());
        Context c6 = getContext();
        Intrinsics.checkNotNullExpressionValue(c6, "getContext(...)");
        float bottom2 = AppUtilsKt.pxToDpInt(c6, getPaddingBottom());
        u.originX += left2;
        u.originY += top2;
        u.sizeWidth -= left2 + right2;
        u.sizeHeight -= top2 + bottom2;
        {
            AppTextView view = this.linkText;
            Context c7 = view.getContext();
            float b9 = ConstraintUtils.measuredWidthDp(c7, "getContext(...)", view, c7);
            Context c8 = view.getContext();
            float b2 = ConstraintUtils.measuredHeightDp(c8, "getContext(...)", view, c8);
            // The single-line text goes at the start and is centered vertically: with 40dp of
            // content height and a 24dp-tall text, it moves down (40 - 24) / 2 = 8dp.
            DPRect frame = ViewUtils.placeAtStart(u, new DPSize(b9, b2));
            frame.originY = (u.sizeHeight - frame.sizeHeight) / 2 + frame.originY;
            DataUtils2.layoutInRect(view, frame);
        }
        {
            AppIconView view = this.iconView;
            Context c7 = view.getContext();
            float b9 = StringUtils.measuredWidthDp(c7, "getContext(...)", view, c7);
            Context c8 = view.getContext();
            float b2 = StringUtils.measuredHeightDp(c8, "getContext(...)", view, c8);
            DPRect frame = ViewUtils.placeAtStart(u, new DPSize(b9, b2));
            // Shifts the icon to the end of the content area: with 200dp of content and a 24dp
            // icon, originX moves forward by 176dp.
            frame.originX = u.sizeWidth - frame.sizeWidth + frame.originX;
            // centerWithin gets the same inputs as the explicit centering used for linkText above:
            // free height, child height, divisor 2 and the current originY.
            frame.originY = ConstraintUtils.centerWithin(u.sizeHeight, frame.sizeHeight, 2.0f, frame.originY);
            DataUtils2.layoutInRect(view, frame);
        }
        {
            AppTextView view = this.titleText;
            Context c7 = view.getContext();
            float b9 = ConstraintUtils.measuredWidthDp(c7, "getContext(...)", view, c7);
            Context c8 = view.getContext();
            float b2 = ConstraintUtils.measuredHeightDp(c8, "getContext(...)", view, c8);
            DPRect frame = ViewUtils.placeAtStart(u, new DPSize(b9, b2));
            // The title keeps its start position; its width was capped in onMeasure so it stays
            // clear of the icon.
            frame.originY = ConstraintUtils.centerWithin(u.sizeHeight, frame.sizeHeight, 2.0f, frame.originY);
            DataUtils2.layoutInRect(view, frame);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used; the spec modes come back into play through resolveSize at
        // the end.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = width - (getPaddingLeft() + getPaddingRight());
        int contentHeight = height - (getPaddingTop() + getPaddingBottom());

        View linkView = this.linkText;

        // A width spec of 0 is MeasureSpec.UNSPECIFIED, so the single-line text reports its full
        // natural width, which the fit test below needs.
        linkView.measure(
                0,
                ViewHelpers.makeAtMostSpec(contentHeight)
        );

        // the single-line variant replaces title and icon when it fits
        boolean linkTextWouldFit = (linkView.getMeasuredWidth() <= contentWidth);
        View titleView = this.titleText;

        // Exactly one variant is visible: either linkText alone, or titleText with the icon. For
        // example, with 300px of content width and a 250px link, the link shows and the other two
        // are hidden.
        titleView.setVisibility(linkTextWouldFit ? View.INVISIBLE : View.VISIBLE);
        this.iconView.setVisibility(linkTextWouldFit ? View.INVISIBLE : View.VISIBLE);
        linkView.setVisibility(linkTextWouldFit ? View.VISIBLE : View.INVISIBLE);

        // The title is measured even when hidden, with its width capped to the content width minus
        // the icon width so the two share one row.
        int titleWidth = contentWidth - this.iconView.getMeasuredWidth();
        titleView.measure(
                ViewHelpers.makeAtMostSpec(titleWidth),
                ViewHelpers.makeAtMostSpec(contentHeight)
        );

        // The group's content size follows the visible variant: the title and icon side by side,
        // with the taller one setting the height, or just the link.
        if (linkView.getVisibility() == View.INVISIBLE) {
            contentWidth = titleView.getMeasuredWidth() + this.iconView.getMeasuredWidth();
            contentHeight = Math.max(titleView.getMeasuredHeight(), this.iconView.getMeasuredHeight());
        } else {
            contentWidth = linkView.getMeasuredWidth();
            contentHeight = linkView.getMeasuredHeight();
        }

        // Despite its name this holds the desired pixel width including padding, not a spec;
        // heightMeasureSpec2 holds the desired pixel height the same way.
        int padding = contentWidth + (getPaddingLeft() + getPaddingRight());
        int heightMeasureSpec2 = contentHeight + (getPaddingTop() + getPaddingBottom());
        int widthMeasureSpec2 = ViewHelpers.resolveSize(padding, widthMeasureSpec);
        int heightMeasureSpec3 = ViewHelpers.resolveSize(heightMeasureSpec2, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec2, heightMeasureSpec3);
    }

    public final void setTitle(String title) {
        // The plain title goes to the multi-line view unchanged; only linkText gets the chevron
        // suffix.
        this.titleText.setText(title);

        String trimmedTitle = title;
        TextView textView = this.linkText;
        CharSequence linkText = null;

        if (trimmedTitle != null) {
            if (trimmedTitle.length() > 0) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // The chevron bitmap is a square whose side is the toolbar-title text size,
                // truncated to int, so it matches the height of the text.
                float dp = app.util5.TextAppearances.textSize(context, android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
                SizeF size = new SizeF(dp, dp);

                // The stroke is 2dp converted to pixels; Paint flag 1 is ANTI_ALIAS_FLAG.
                float f5 = AppUtilsKt.dpToPxFloat(context, 2.0f);
                int i13 = ImageCertUtil.getColorForFlags(context, 6);

                // draw a chevron to append after the title
                Bitmap bitmap = Bitmap.createBitmap((int) size.getWidth(), (int) size.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeWidth(f5);
                paint.setColor(i13);

                RectF rect = new RectF(0.0f, 0.0f, size.getWidth(), size.getHeight());
                // Insets by half the stroke plus one pixel so the stroke stays inside the bitmap,
                // then narrows the box to half its height. For a 20px bitmap with a 4px stroke:
                // inset 3 on each side gives 14x14, f15 = min(14, 7) = 7, so the box becomes 7
                // wide and 14 tall.
                rect.inset(paint.getStrokeWidth() / 2 + 1, paint.getStrokeWidth() / 2 + 1);
                float f15 = Math.min(rect.width(), rect.height() / 2);
                ApduDocumentHelper.resizeWidthCentered(rect, f15);
                ApduDocumentHelper.resizeHeightCentered(rect, f15 * 2);

                Path path = new Path();
                // An open path from top-left to middle-right to bottom-left, stroked, gives a
                // right-pointing chevron.
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.right, rect.centerY());
                path.lineTo(rect.left, rect.bottom);
                canvas.drawPath(path, paint);

                // ImageSpan alignment 1 is ALIGN_BASELINE, so the chevron sits on the text
                // baseline.
                ImageSpan imageSpan = new ImageSpan(context, bitmap, 1);
                String str2 = trimmedTitle + " >";
                // The span covers only the '>' after the space. For "Inbox" (length 5) the text is
                // "Inbox >" and the span runs from 6 to 7; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                linkText = new SpannableString(str2);
                ((SpannableString) linkText).setSpan(imageSpan, trimmedTitle.length() + 1, trimmedTitle.length() + 2, 33);
            }
        }

        textView.setText(linkText);
        // A new layout pass is needed because which variant is visible depends on the new text
        // widths, decided in onMeasure.
        requestLayout();
    }

    /**
     * Returning false means children show their pressed state right away instead of after the
     * delay used for scrolling containers.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

}
