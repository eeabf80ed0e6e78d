package app.util5;

import android.graphics.RectF;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

/**
 * Layout arithmetic on dp rects (and one px RectF) for the views' onLayout.
 */
public final class RectUtils {
    private RectUtils() {
    }

    /** A new rect at the rect's origin with the given size. */
    public static DPRect withSize(DPRect rect, DPSize size) {
        return new DPRect(rect.originX, rect.originY, size.width, size.height);
    }

    /** The same as withSize: the rect's origin plus the size. */
    public static DPRect plus(DPRect rect, DPSize size) {
        return withSize(rect, size);
    }

    /** Narrows the rect to the width, keeping its centre: width 100 narrowed to 60 moves x by 20. */
    public static void centerHorizontal(DPRect rect, float width) {
        rect.originX += (rect.sizeWidth - width) / 2;
        rect.sizeWidth = width;
    }

    /** Shrinks the rect by the size's width on the left and right and its height at the top and bottom. */
    public static void inset(DPRect rect, DPSize size) {
        rect.originX += size.width;
        rect.originY += size.height;
        rect.sizeWidth -= size.width + size.width;
        rect.sizeHeight -= size.height + size.height;
    }

    /** Sets the rect's width, keeping its centre. */
    public static void resizeWidth(RectF rect, float width) {
        float centerX = rect.centerX();
        rect.left = centerX - width / 2;
        rect.right = centerX + width / 2;
    }

    /** Sets the rect's height, keeping its centre. */
    public static void resizeHeight(RectF rect, float height) {
        float centerY = rect.centerY();
        rect.top = centerY - height / 2;
        rect.bottom = centerY + height / 2;
    }
}
