/*
 * Serves two roles: kind 0 reads one lower/upper pair from a COSArray it keeps, and kind 1 holds
 * dash lengths as a float array, with index acting as the phase. Conversion to a PDF object and to
 * a string both branch on kind.
 */
package pdf.geometry;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSNumber;

import java.util.Arrays;

/**
 * A range (kind 0) backed by a PDF array, or a line dash pattern (kind 1)
 * holding the dash lengths and the phase.
 * */
public final class PdfRangeOrDashPattern implements PdfObjectHolder {
    public final int kind;
    /**
     * For kind 0, this selects the pair at elements 2*index and 2*index+1; for kind 1, it is the
     * dash phase.
     */
    public final int index;
    public final Object data;
    
    // empty dash pattern
    public PdfRangeOrDashPattern() {
        this.kind = 1;
        this.data = new float[0];
        this.index = 0;
    }
    
    // kind 1 copies the array into a float array, any other kind keeps the array itself
    public PdfRangeOrDashPattern(COSArray array, int index, int kind) {
        this.kind = kind;
        
        switch (kind) {
            default:
            {
                this.data = array;
                this.index = index;
                break;
            }
            case 1:
            {
                this.data = array.toFloatArray();
                this.index = index;
                break;
            }
        }
    }
    
    /**
     * Valid only for kind 0, where data is a COSArray; with index 1 this reads element 3 as the
     * upper bound, and getLower reads element 2.
     */
    public float getUpper() {
        return ((COSNumber) ((COSArray) data).getObject(index * 2 + 1)).floatValue();
    }
    
    public float getLower() {
        return ((COSNumber) ((COSArray) data).getObject(index * 2)).floatValue();
    }
    
    @Override
    public COSBase toPdfObject() {
        if (kind == 0) {
            return (COSArray) data;
        }
        
        // Kind 1 produces [dashes phase]; dashes {3, 2} with phase 1 give [[3.0 2.0] 1], and the
        // no-argument pattern gives [[] 0].
        COSArray array = new COSArray();
        COSArray dashArray = new COSArray();
        dashArray.clear();
        for (float num : (float[]) data) {
            dashArray.add(new COSFloat(num));
        }
        array.add(dashArray);
        array.add(COSInteger.get(index));
        return array;
    }
    
    @Override
    public String toString() {
        if (kind == 0) {
            return "PDRange{" + getLower() + ", " + getUpper() + "}";
        }
    
        return "PDLineDashPattern{array=" + Arrays.toString((float[]) data) + ", phase=" + index + "}";
    }
}
