/*
 * Stacks a title line above an info line inside one ViewGroup, using two text views that the
 * constructor creates. The insets and the gap between the lines come from the button size of the
 * Context, which must be a PreviewStore. Ordinal 0 gives 12 by 8 dp, ordinal 1 gives 16 by 12 dp,
 * and any other ordinal throws NoWhenBranchMatchedException. onMeasure works in pixels: it sizes
 * the title first, then limits the info line by what is left. onLayout repeats the same geometry
 * in dp from the children's measured sizes, so it relies on a measure pass having run before it.
 */
package app.points;

import app.anim.ConstraintUtils;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import kotlin.NoWhenBranchMatchedException;

import widget.AppTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleInfoView extends ViewGroup {
    /**
     * The info line is created second and placed below the title.
     */
    public final AppTextView infoView;
    public final AppTextView titleView;

    public TitleInfoView(Context context) {
        super(context);
        // Both text views truncate overflowing text with an ellipsis at the end and keep their
        // text at the top of their box. They differ only in text appearance and in section colour,
        // MASTER for the title and SLAVE for the info line.
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setGravity(Gravity.TOP);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = appTextView;
        AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setGravity(Gravity.TOP);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.infoView = appTextView2;
        // The title is added first, so it is child 0 and the info line is child 1.
        addView(appTextView);
        addView(appTextView2);
    }

    /**
     * Returns null when the info view holds no text object, otherwise its text as a String.
     */
    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Only the left inset is non-zero: the left padding in dp plus the content inset width.
     * Example: a left padding of 0 with button size ordinal 1 gives 16 dp, and with ordinal 0
     * gives 12 dp.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        DPSize contentInsets;
        Context context = getContext();
        // Casting the Context throws ClassCastException when the view was not created with a
        // PreviewStore context.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            contentInsets = new DPSize(16.0f, 12.0f);
        } else {
            contentInsets = new DPSize(12.0f, 8.0f);
        }
        Context context2 = getContext();
        float paddingLeft = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        return new DPInsets(paddingLeft + contentInsets.width, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Returns null when the title view holds no text object, otherwise its text as a String.
     */
    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        // The view's own size and padding are converted from pixels to dp, so all placement below
        // is done in dp.
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        float height = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect bounds = new DPRect(width, height);
        Context context3 = getContext();
        float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Moving the origin by the left and top padding, and shrinking the size by both paddings
        // on each axis, leaves bounds covering the padded content area.
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        Context context7 = getContext();
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize contentInsets;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            contentInsets = new DPSize(16.0f, 12.0f);
        } else {
            contentInsets = new DPSize(12.0f, 8.0f);
        }
        // Spacing takes the same two sizes as the content insets, and only its height is used
        // here, as the gap between the title and the info line.
        Context context8 = getContext();
        int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchMatchedException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }
        // bounds is passed through ViewUtils.inset with the content insets before either child
        // rect is derived from it, so both children share the same inset area.
        ViewUtils.inset(bounds, contentInsets);
        AppTextView title = this.titleView;
        Context titleContext = title.getContext();
        // Each child's rect takes its size from the child's measured width and height converted to
        // dp, so a child that has not been measured gets no meaningful size.
        float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", title, titleContext);
        Context titleContext2 = title.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext2, "getContext(...)", title, titleContext2);
        DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
        DataUtils2.layoutInRect(title, titleRect);
        AppTextView info = this.infoView;
        Context infoContext = info.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", info, infoContext);
        Context infoContext2 = info.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext2, "getContext(...)", info, infoContext2);
        // Example: with ordinal 0, a title 20 dp tall and an info rect starting at y 30, the info
        // line is placed at y 30 + 20 + 8 = 58.
        DPRect infoRect = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
        // The info line goes below the title, separated by the vertical spacing.
        float infoY = infoRect.originY;
        infoRect.originY = titleRect.sizeHeight + spacing.height + infoY;
        DataUtils2.layoutInRect(info, infoRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are read from the specs whatever their mode. Padding is removed with a floor at
        // zero, so padding larger than the spec gives zero available space rather than a negative
        // one.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = Math.max(width - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int availableHeight = Math.max(height - (getPaddingBottom() + paddingTop), 0);
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize contentInsets;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            contentInsets = new DPSize(16.0f, 12.0f);
        } else {
            contentInsets = new DPSize(12.0f, 8.0f);
        }
        // Insets and spacing are turned from dp into pixel Size values, because measuring works in
        // pixels.
        Size insetSize = AppUtilsKt.dpSizeToSize(context, contentInsets);
        Context context2 = getContext();
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchMatchedException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(context2, spacing);
        int childWidth = ConstraintUtils.remainingWidth(insetSize, insetSize.getWidth(), availableWidth);
        int childHeight = ConstraintUtils.remainingHeight(insetSize, insetSize.getHeight(), availableHeight);
        View title = this.titleView;
        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST, so each child may take up to
        // the given size but no more.
        title.measure(View.MeasureSpec.makeMeasureSpec(childWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(childHeight, Integer.MIN_VALUE));
        // The info line is measured after the title, because its height limit is derived from the
        // title's measured height, the spacing and the child height.
        int infoHeight = ConstraintUtils.remainingHeight(spacingSize, title.getMeasuredHeight(), childHeight);
        View info = this.infoView;
        info.measure(View.MeasureSpec.makeMeasureSpec(childWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(infoHeight, Integer.MIN_VALUE));
        // Content width is that of the wider child, and content height stacks title, spacing and
        // info. For example, a 60 px title, 24 px spacing and a 40 px info line give 124 px.
        int contentWidth = Math.max(title.getMeasuredWidth(), info.getMeasuredWidth());
        int titleAndSpacingHeight = spacingSize.getHeight() + title.getMeasuredHeight();
        int contentHeight = info.getMeasuredHeight() + titleAndSpacingHeight;
        int measuredWidth = ConstraintUtils.sumWidth(insetSize, insetSize.getWidth(), contentWidth);
        int measuredHeight = ConstraintUtils.sumHeight(insetSize, insetSize.getHeight(), contentHeight);
        // Padding is added back, and resolveSize reconciles each total with the parent's spec
        // before the size is recorded.
        int totalWidth = getPaddingRight() + (getPaddingLeft() + measuredWidth);
        int totalHeight = getPaddingBottom() + (getPaddingTop() + measuredHeight);
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Text set here is what getInfo returns afterwards, read back as a String.
     */
    public final void setInfo(String str) {
        this.infoView.setText(str);
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }
}
