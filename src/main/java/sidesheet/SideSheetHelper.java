/*
 * Converts a side sheet's layout measures into pixel offsets for one edge, reads integer values
 * from TIFF directory entries, and draws or looks up small interface glyphs and labels. The offset
 * methods read SideSheetBehavior's non-public measures by reflection through measure, so each call
 * looks up and invokes a getter again. Every TIFF reader copies an entry's four-byte value into a
 * buffer and then decodes it by type ordinal, and the image size getters build on readIntValue.
 * getDisclosureIndicator calls drawChevron only when the PreviewStore context has no stored
 * bitmap, and then stores the result.
 */
package sidesheet;

import app.callback.NoWhenBranchException;

import app.common.util.CollectionUtils2;

import app.selection.PreviewStore;
import app.selection.ButtonSize;
import app.selection.DialogAction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.AppUtilsKt;

import app.util5.ApduDocumentHelper;

import app.util.range.IntProgressionIterator;
import app.util.range.IndexProgression;

import app.ui.util.StatusUiUtils;

import tiff.Ifd;
import tiff.IfdEntry;
import tiff.InvalidTiffException;
import tiff.TagDefinition;

import model.DocumentType;

import app.geometry2.DPSize;

public final class SideSheetHelper {
    /**
     * Picks between the offset formulas: 0 takes one branch and every other value takes the other.
     */
    public final int edge;
    public final SideSheetBehavior behavior;

    public SideSheetHelper(SideSheetBehavior sideSheetBehavior, int edge) {
        this.edge = edge;
        this.behavior = sideSheetBehavior;
    }

    /**
     * For edge 0 the offset starts from the view's right side plus the inner margin. Any other
     * edge value starts from the left side minus it, so the sign of the margin flips between edges.
     */
    public final int getViewOffset(View view) {
        switch (this.edge) {
            case 0:
                return view.getRight() + measure("getInnerMargin");
            default:
                return view.getLeft() - measure("getInnerMargin");
        }
    }

    /**
     * For edge 0 the result is negative: a child width of 300 and a margin of 16 give -316. Other
     * edges return the parent width unchanged.
     */
    public final int getExpandedOffset() {
        switch (this.edge) {
            case 0:
                return (-measure("getChildWidth")) - measure("getInnerMargin");
            default:
                return measure("getParentWidth");
        }
    }

    /**
     * Both branches clamp at 0. For a non-zero edge, a parent width of 1080, a child width of 300
     * and a margin of 16 give 1080 - 300 - 16 = 764. Edge 0 adds the margin to the parent inner
     * edge.
     */
    public final int getCollapsedOffset() {
        switch (this.edge) {
            case 0:
                return Math.max(0, measure("getParentInnerEdge") + measure("getInnerMargin"));
            default:
                return Math.max(0, (measure("getParentWidth") - measure("getChildWidth")) - measure("getInnerMargin"));
        }
    }

    /**
     * One of the sheet's measures (inner margin, child width, parent width, parent inner edge),
     * which SideSheetBehavior keeps behind package-private getters.
     */
    private int measure(String getter) {
        try {
            // getDeclaredMethod finds only methods declared on SideSheetBehavior itself, and
            // setAccessible lets a non-public one be called. A missing getter or a failed call
            // surfaces as IllegalStateException wrapping the reflective error.
            java.lang.reflect.Method method = SideSheetBehavior.class.getDeclaredMethod(getter);
            method.setAccessible(true);
            return (Integer) method.invoke(this.behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The raw value is written big-endian and then read back in the given byte order.
    public static final Integer readIntValue(IfdEntry ifdEntry, ByteOrder byteOrder) {
        ByteBuffer orderedBuffer = ByteBuffer.allocateDirect(4).putInt(ifdEntry.value).order(byteOrder);
        // putInt leaves the position at 4, where any get would underflow, so the buffer must be
        // rewound before reading.
        orderedBuffer.rewind();
        // Ordinal 0 reads one byte and ordinal 2 reads two bytes, both from the start of the
        // buffer, so they see the high-order bytes of value. The masks keep them unsigned. For
        // example, value 0x00010000 read as ordinal 2 in big-endian order gives 1. Ordinal 3 reads
        // all four bytes, and other ordinals give null.
        int ordinal = ifdEntry.type.ordinal();
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    return null;
                }
                return Integer.valueOf(orderedBuffer.getInt());
            }
            return Integer.valueOf(orderedBuffer.getShort() & 65535);
        }
        return Integer.valueOf(orderedBuffer.get() & 255);
    }

    /**
     * For ordinals 0 and 2, reads one value per step of the progression built by
     * AppUtilsKt.reverseRange(0, count), taking successive bytes or shorts from the four-byte
     * buffer. Ordinal 3 yields a single-element list and other ordinals yield null.
     */
    public static final List readValueList(IfdEntry ifdEntry, ByteOrder byteOrder) {
        ByteBuffer orderedBuffer = ByteBuffer.allocateDirect(4).putInt(ifdEntry.value).order(byteOrder);
        orderedBuffer.rewind();
        int ordinal = ifdEntry.type.ordinal();
        int count = ifdEntry.count;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    return null;
                }
                return app.list.SurfaceHelpersKt.wrapSingle(Integer.valueOf(orderedBuffer.getInt()));
            }
            IndexProgression range = AppUtilsKt.reverseRange(0, count);
            ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOf(range));
            Iterator it = range.iterator();
            // The progression's ints are discarded. The loop uses it only to count reads, and each
            // get advances the buffer position.
            while (((IntProgressionIterator) it).hasNext) {
                ((IntProgressionIterator) it).nextInt();
                arrayList.add(Integer.valueOf(orderedBuffer.getShort() & 65535));
            }
            return arrayList;
        }
        IndexProgression range2 = AppUtilsKt.reverseRange(0, count);
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.sizeOf(range2));
        Iterator it2 = range2.iterator();
        while (((IntProgressionIterator) it2).hasNext) {
            ((IntProgressionIterator) it2).nextInt();
            arrayList2.add(Integer.valueOf(orderedBuffer.get() & 255));
        }
        return arrayList2;
    }

    /**
     * Reads all four bytes as an int in the given order, whatever the entry type. With
     * LITTLE_ENDIAN, a value of 1 comes back as 16777216.
     */
    public static final int readInt(IfdEntry ifdEntry, ByteOrder byteOrder) {
        ByteBuffer orderedBuffer = ByteBuffer.allocateDirect(4).putInt(ifdEntry.value).order(byteOrder);
        orderedBuffer.rewind();
        return orderedBuffer.getInt();
    }

    /**
     * Throws InvalidTiffException when the IMAGE_WIDTH tag is absent or its type is one that
     * readIntValue does not decode.
     */
    public static final int getImageWidth(Ifd ifd, ByteOrder byteOrder) throws InvalidTiffException {
        TagDefinition exifTag = TagDefinition.IMAGE_WIDTH;
        IfdEntry ifdEntry = (IfdEntry) ifd.entries.get(exifTag);
        if (ifdEntry != null) {
            Integer valueInt = readIntValue(ifdEntry, byteOrder);
            if (valueInt != null) {
                return valueInt.intValue();
            }
        }
        throw new InvalidTiffException();
    }

    /**
     * Same lookup and failure rule as getImageWidth, applied to IMAGE_LENGTH.
     */
    public static final int getImageLength(Ifd ifd, ByteOrder byteOrder) throws InvalidTiffException {
        TagDefinition exifTag = TagDefinition.IMAGE_LENGTH;
        IfdEntry ifdEntry = (IfdEntry) ifd.entries.get(exifTag);
        if (ifdEntry != null) {
            Integer valueInt = readIntValue(ifdEntry, byteOrder);
            if (valueInt != null) {
                return valueInt.intValue();
            }
        }
        throw new InvalidTiffException();
    }

    // Whether count times the size of the entry's type exceeds the 4-byte value field.
    public static final boolean exceedsInlineSize(IfdEntry ifdEntry) {
        // Example: count 3 of a two-byte type needs 6 bytes, so this returns true. Ordinal 6 has
        // unit size 1. Unknown ordinals throw NoWhenBranchException.
        int unitSize;
        switch (ifdEntry.type.ordinal()) {
            case 0:
            case 1:
            case 5:
                unitSize = 1;
                return ifdEntry.count * unitSize > 4;
            case 2:
            case 7:
                unitSize = 2;
                return ifdEntry.count * unitSize > 4;
            case 3:
            case 8:
            case 10:
                unitSize = 4;
                return ifdEntry.count * unitSize > 4;
            case 4:
            case 9:
            case 11:
                unitSize = 8;
                return ifdEntry.count * unitSize > 4;
            case 6:
                unitSize = 1;
                return ifdEntry.count * unitSize > 4;
            default:
                throw new NoWhenBranchException();
        }
    }

    /** The chevron that ends a disclosure row or title, under the name TitleLabelView uses. */
    public static final Bitmap styleOf(Context context) {
        return getDisclosureIndicator(context);
    }

    /**
     * The context must implement PreviewStore, or the cast throws ClassCastException. Once a
     * bitmap is stored, it is returned without looking at the button size again.
     */
    public static final Bitmap getDisclosureIndicator(Context context) {
        Bitmap invert;
        PreviewStore appearanceCache = (PreviewStore) context;
        Bitmap load = appearanceCache.load("disclosureIndicator");
        if (load != null) {
            invert = load;
        } else {
            float dpToPxFloat;
            // Ordinal 0 uses a 46 dp base and ordinal 1 a 54 dp base. A third of that base gives
            // the side of the square, for example 46 / 3 ≈ 15.33 dp converted to pixels.
            int ordinal = appearanceCache.getButtonSize().ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
                dpToPxFloat = AppUtilsKt.dpToPxFloat(context, 54.0f);
            } else {
                dpToPxFloat = AppUtilsKt.dpToPxFloat(context, 46.0f);
            }
            float size = dpToPxFloat / 3;
            invert = drawChevron(new SizeF(size, size), AppUtilsKt.dpToPxFloat(context, 2.0f), StatusUiUtils.getStatusColor(context, DialogAction.NONE));
            // Storing under the same key that load uses makes later calls skip drawing.
            appearanceCache.store(invert, "disclosureIndicator");
        }
        return invert;
    }

    public static final String getDocumentTitle(DocumentType documentType) {
        // Ordinals 0 to 3 each map to a fixed Russian title. Any other ordinal throws
        // NoWhenBranchException.
        int ordinal = documentType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchException();
                    }
                    return "Согласие";
                }
                return "Руководство пользователя";
            }
            return "Руководство по безопасности";
        }
        return "Лицензионное соглашение";
    }

    public static final Bitmap drawChevron(SizeF sizeF, float strokeWidth, int color) {
        // The bitmap size truncates the float width and height, so a 15.9 px size yields a 15 px
        // bitmap.
        Bitmap createBitmap = Bitmap.createBitmap((int) sizeF.getWidth(), (int) sizeF.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        RectF rectF = new RectF(0.0f, 0.0f, sizeF.getWidth(), sizeF.getHeight());
        rectF.inset(1.0f, 1.0f);
        // insetHorizontally receives the lesser of 60% of the box height and the box width.
        ApduDocumentHelper.insetHorizontally(rectF, Math.min(rectF.height() * 0.6f, rectF.width()));
        // A stroke is centred on its path, so insetting by half the stroke width keeps the drawn
        // lines within the box.
        rectF.inset(paint.getStrokeWidth() / 2.0f, paint.getStrokeWidth() / 2.0f);
        Path path = new Path();
        // The path runs from the top-left to the middle of the right edge and back to the
        // bottom-left, forming a chevron that points right. The MITER join keeps its tip sharp.
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.centerY());
        path.lineTo(rectF.left, rectF.bottom);
        canvas.drawPath(path, paint);
        return createBitmap;
    }

    public static final Bitmap drawCheckmark(SizeF sizeF, float strokeWidth, int color) {
        Bitmap createBitmap = Bitmap.createBitmap((int) sizeF.getWidth(), (int) sizeF.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        RectF rectF = new RectF(0.0f, 0.0f, sizeF.getWidth(), sizeF.getHeight());
        rectF.inset(1.0f, 1.0f);
        // Insets each axis by the larger of half the stroke and a sixth of the box. For example, a
        // 30 px box becomes 28 px after the 1 px trim, and with a 2 px stroke it is inset by about
        // 4.67 px per side.
        rectF.inset(Math.max(paint.getStrokeWidth() / 2.0f, rectF.width() / 6), Math.max(paint.getStrokeWidth() / 2.0f, rectF.height() / 6));
        // insetVertically receives the lesser of 75% of the width and the height.
        ApduDocumentHelper.insetVertically(rectF, Math.min(rectF.width() * 0.75f, rectF.height()));
        Path path = new Path();
        // Starts a third of the height above the bottom-left corner, dips to the bottom a third of
        // the way across, then rises to the top-right corner.
        path.moveTo(rectF.left, rectF.bottom - (rectF.height() * 0.33333334f));
        path.lineTo((rectF.width() * 0.33333334f) + rectF.left, rectF.bottom);
        path.lineTo(rectF.right, rectF.top);
        canvas.drawPath(path, paint);
        return createBitmap;
    }

    public static final DPSize getIconSize(ButtonSize buttonSize) {
        // Ordinal 0 gives 12 by 8 and ordinal 1 gives 16 by 12. Any other ordinal throws
        // NoWhenBranchException.
        int ordinal = buttonSize.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            return new DPSize(16.0f, 12.0f);
        }
        return new DPSize(12.0f, 8.0f);
    }
}
