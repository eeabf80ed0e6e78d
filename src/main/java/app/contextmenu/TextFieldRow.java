/*
 * Lays out a two-line row: a small title above a medium text view that shows a hint when empty.
 * onMeasure sizes the title first and gives the text the height left below it. onLayout places the
 * title at the top of the padded area and the text in the space beneath it, working in dp through
 * DPRect and DPSize. Spacing comes from PassportUtils default and compact sizes, and onLayout and
 * getPreferredSeparatorInsets cast the Context to PreviewStore, so the row must live in such a
 * Context. Text colour follows the enabled state, set in the constructor and again in setEnabled.
 */
package app.contextmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppTextView;
import kotlin.jvm.internal.Intrinsics;

public final class TextFieldRow extends ViewGroup {
    public final AppTextView titleView;
    public final AppTextView textView;

    /**
     * Returning false tells the framework this group does not scroll, so children show their
     * pressed state at once rather than after a delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public TextFieldRow(Context context) {
        super(context);

        // END ellipsizing truncates a title that is too wide for the width onMeasure allows,
        // instead of letting it overflow.
        AppTextView titleView = new AppTextView(context, null);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        Context context1 = titleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        int pxToDpInt = AppUtilsKt.dpToPx(context1, 0.0f);
        int dpToPixels = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        int dpToPixels2 = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        titleView.setPadding(pxToDpInt, dpToPixels, dpToPixels2, ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f));
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.titleView = titleView;

        // The hint uses the dimmed colour; the text colour is set last, after both children have
        // been added.
        AppTextView textView = ConstraintUtils.createWithGravity(context, null, 8388659);
        int dpToPixels3 = ConstraintUtils.dpToPixels(textView, "getContext(...)", 0.0f);
        int dpToPixels4 = ConstraintUtils.dpToPixels(textView, "getContext(...)", 0.0f);
        int dpToPixels5 = ConstraintUtils.dpToPixels(textView, "getContext(...)", 0.0f);
        textView.setPadding(dpToPixels3, dpToPixels4, dpToPixels5, ConstraintUtils.dpToPixels(textView, "getContext(...)", 0.0f));
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        textView.setHintTextColor(PassportUtils.getDimmedColor(context));
        this.textView = textView;

        addView(titleView);
        addView(textView);

        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // The second argument is true when the row is disabled; setEnabled repeats the same call
        // so the colour tracks later changes.
        textView.setTextColor(PassportUtils.getTextColor(context9, !isEnabled()));
    }

    @Override
    public void setEnabled(boolean z) {
        // super runs first so that isEnabled() below already returns the new value.
        super.setEnabled(z);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int textColor = PassportUtils.getTextColor(context, !isEnabled());
        this.textView.setTextColor(textColor);
    }

    /**
     * Gives a divider's left inset in dp so it lines up with the content: the left padding
     * converted from px plus the default padding width, with top, right and bottom at zero. For
     * example, 8 dp of padding and a default width of 16 gives a left inset of 24. Throws
     * ClassCastException if the Context is not a PreviewStore.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context).getMetrics());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        float left = pxToDpInt + defaultPadding.width;
        return new DPInsets(left, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Starts from the view's full size in dp, insets it by the four paddings, then adjusts it by
     * the default padding before placing the children.
     */
    @Override // android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPRect dPRect = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(context, getHeight()));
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
        // For example, a 300 by 80 dp view with 10 dp left and right padding leaves a rect 280 dp
        // wide starting at x = 10.
        dPRect.originX += pxToDpInt;
        dPRect.originY += pxToDpInt2;
        dPRect.sizeWidth -= pxToDpInt + pxToDpInt3;
        dPRect.sizeHeight -= pxToDpInt2 + pxToDpInt4;
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context6).getMetrics());
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize compactPadding = PassportUtils.getCompactPadding(((PreviewStore) context7).getMetrics());
        // The content rect goes through ViewUtils.shiftBySize with the default padding before
        // either child is placed, so both children share that offset.
        ViewUtils.shiftBySize(dPRect, defaultPadding);
        AppTextView appTextView = this.titleView;
        Context context8 = appTextView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context8, "getContext(...)", appTextView, context8);
        Context context9 = appTextView.getContext();
        // The title keeps the rect's origin and takes exactly its measured size, converted to dp.
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context9, "getContext(...)", appTextView, context9)));
        DataUtils2.layoutInRect(appTextView, withSize);
        // The text view takes the space below the title and is centred vertically in it
        float f = withSize.sizeHeight + compactPadding.height;
        dPRect.originY += f;
        dPRect.sizeHeight -= f;
        AppTextView appTextView2 = this.textView;
        Context context10 = appTextView2.getContext();
        float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", appTextView2, context10);
        Context context11 = appTextView2.getContext();
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp2, ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", appTextView2, context11)));
        // The offset is half the spare height: with 50 dp left and a 30 dp text, the text starts
        // 10 dp lower. If the text is taller than the space, the offset goes negative.
        withSize2.originY += (dPRect.sizeHeight - withSize2.sizeHeight) / 2;
        DataUtils2.layoutInRect(appTextView2, withSize2);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Clamped at zero so that padding larger than the given size never gives the children a
        // negative limit.
        int max = Integer.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Integer.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Size defaultSize = PassportUtils.getDefaultSize(context);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        Size compactSize = PassportUtils.getCompactSize(context2);
        int remainingWidth = ConstraintUtils.remainingWidth(defaultSize, defaultSize.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(defaultSize, defaultSize.getHeight(), max2);
        AppTextView appTextView = this.titleView;
        // The title is measured first because the text's height limit is derived from the title's
        // measured height together with the compact size.
        appTextView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        int remainingHeight2 = ConstraintUtils.remainingHeight(compactSize, appTextView.getMeasuredHeight(), remainingHeight);
        AppTextView appTextView2 = this.textView;
        appTextView2.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight2));
        int measuredWidth = appTextView2.getMeasuredWidth();
        int measuredHeight = appTextView2.getMeasuredHeight();
        // The content width is the wider of the two children.
        if (measuredWidth < appTextView.getMeasuredWidth()) {
            measuredWidth = appTextView.getMeasuredWidth();
        }
        // Width adds the padding, twice the default width and that content width. Height adds the
        // padding, twice the default height, the compact height and both children's heights. With
        // no padding, a 16 by 12 default size, a compact height of 4, a 100 by 20 title and a 150
        // by 30 text, the request is 182 by 78 px before resolveSize applies the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + defaultSize.getWidth() + defaultSize.getWidth() + measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + defaultSize.getHeight() + measuredHeight + compactSize.getHeight() + defaultSize.getHeight() + appTextView.getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * Returns null when the text view holds no text object; otherwise returns its String form.
     */
    public final java.lang.String getText() {
        CharSequence text = this.textView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * The placeholder is the text view's hint, which TextView shows while the text is empty.
     */
    public final java.lang.String getTextPlaceholder() {
        CharSequence hint = this.textView.getHint();
        if (hint != null) {
            return hint.toString();
        }
        return null;
    }

    public final java.lang.String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final void setText(java.lang.String str) {
        this.textView.setText(str);
    }

    public final void setTextPlaceholder(java.lang.String str) {
        this.textView.setHint(str);
    }

    public final void setTitle(java.lang.String str) {
        this.titleView.setText(str);
    }
}
