/*
 * Axis-aligned PDF rectangle stored as a four-number COSArray [lowerLeftX, lowerLeftY,
 * upperRightX, upperRightY]. Getters and setters read and replace those slots, and width and
 * height are computed from them. toPdfObject returns that same array, so later setter calls change
 * an object that has already been handed out. toPath projects the four corners through a matrix
 * into an Android Path.
 */
package pdf.geometry;

import com.tom_roush.pdfbox.util.Matrix;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSNumber;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.Arrays;

public final class PdfRectangle implements PdfObjectHolder {
    public static final PdfRectangle LETTER = new PdfRectangle(612.0F, 792.0F); // == 8.5" * 72dpi, 11" * 72dpi
    
    public final COSArray array;
    
    static {
        new PdfRectangle(612.0F, 1008.0F);
        new PdfRectangle(2383.937F, 3370.3938F);
        new PdfRectangle(1683.7795F, 2383.937F);
        new PdfRectangle(1190.5513F, 1683.7795F);
        new PdfRectangle(841.8898F, 1190.5513F);
        new PdfRectangle(595.27563F, 841.8898F);
        new PdfRectangle(419.52756F, 595.27563F);
        new PdfRectangle(297.63782F, 419.52756F);
    }
    
    /**
     * Each getter casts its slot to COSNumber; every constructor fills the slots with COSFloat.
     */
    public float getLowerLeftX() {
        return ((COSNumber) array.get(0)).floatValue();
    }
    
    public float getLowerLeftY() {
        return ((COSNumber) array.get(1)).floatValue();
    }
    
    public float getUpperRightX() {
        return ((COSNumber) array.get(2)).floatValue();
    }
    
    public float getUpperRightY() {
        return ((COSNumber) array.get(3)).floatValue();
    }
    
    /**
     * Can become negative after setter calls, because setters do not re-sort the corners; only the
     * COSArray constructor normalizes.
     */
    public float getWidth() {
        return getUpperRightX() - getLowerLeftX();
    }
    
    public float getHeight() {
        return getUpperRightY() - getLowerLeftY();
    }
    
    public void setLowerLeftX(float value) {
        array.set(0, new COSFloat(value));
    }
    
    public void setLowerLeftY(float value) {
        array.set(1, new COSFloat(value));
    }
    
    public void setUpperRightX(float value) {
        array.set(2, new COSFloat(value));
    }
    
    public void setUpperRightY(float value) {
        array.set(3, new COSFloat(value));
    }
    
    public PdfRectangle(float width, float height) {
        // [0, 0, width, height]
        this(0, 0, width, height);
    }
    
    /**
     * Stores corners, not size: (10, 20, 100, 50) gives [10, 20, 110, 70]; a negative width leaves
     * the upper right to the left of the lower left.
     */
    public PdfRectangle(float lowerLeftX, float lowerLeftY, float width, float height) {
        array = new COSArray();
        array.add(new COSFloat(lowerLeftX));
        array.add(new COSFloat(lowerLeftY));
        array.add(new COSFloat(lowerLeftX + width));
        array.add(new COSFloat(lowerLeftY + height));
    }
    
    /**
     * copyOf pads a short array with zeros and drops extra entries, so [5, 7] is read as [5, 7, 0,
     * 0].
     */
    public PdfRectangle(COSArray array2) {
        float[] sorted = Arrays.copyOf(array2.toFloatArray(), 4);
        
        // Each axis is sorted: [100, 50, 10, 20] becomes [10, 20, 100, 50], so width and height
        // start non-negative.
        array = new COSArray();
        // normalized
        array.add(new COSFloat(Math.min(sorted[0], sorted[2])));
        array.add(new COSFloat(Math.min(sorted[1], sorted[3])));
        array.add(new COSFloat(Math.max(sorted[0], sorted[2])));
        array.add(new COSFloat(Math.max(sorted[1], sorted[3])));
    }
    
    @Override
    public COSBase toPdfObject() {
        return array;
    }
    
    /**
     * All four corners are transformed, not just two, so a rotating or skewing matrix still yields
     * the correct quadrilateral.
     */
    public Path toPath(Matrix transform) {
        float x0 = getLowerLeftX();
        float y0 = getLowerLeftY();
        float x1 = getUpperRightX();
        float y1 = getUpperRightY();
        // viewer coordinates
        PointF p0 = transform.transformPoint(x0, y0);
        PointF p1 = transform.transformPoint(x1, y0);
        PointF p2 = transform.transformPoint(x1, y1);
        PointF p3 = transform.transformPoint(x0, y1);
    
        // Traced lower-left, lower-right, upper-right, upper-left, then closed back to the start.
        Path path = new Path();
        path.moveTo(p0.x, p0.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();
     
        return path;
    }
    
    /**
     * Prints the stored slots as they are, for example [0.0,0.0,612.0,792.0] for LETTER.
     */
    @Override
    public String toString() {
        return "[" + getLowerLeftX() + "," + getLowerLeftY() + "," + getUpperRightX() + "," + getUpperRightY() + "]";
    }
}
