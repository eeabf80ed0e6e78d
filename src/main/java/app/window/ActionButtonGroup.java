package app.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.util5.ViewHelpers;

/**
 * A row of icon buttons of the navigation bar, laid out left to right in the order of
 * {@link #buttons} and centred vertically. The buttons keep the size they were measured at when
 * they were made, unless the row is given less room.
 */
public final class ActionButtonGroup extends ViewGroup {
    public final int kind;
    public List buttons;

    public ActionButtonGroup(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(ViewHelpers.resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                ViewHelpers.resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int contentHeight = (bottom - top) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int y = getPaddingTop() + (contentHeight - childHeight) / 2;
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
