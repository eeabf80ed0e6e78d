package pdf.function;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.common.function.PDFunction;

import pdf.geometry.PdfRangeOrDashPattern;

import java.io.IOException;

/**
 * A PDF function read from its dictionary, or from its stream's dictionary. Domain, Range and the
 * counts are read on first use and kept in the fields; each type defines evaluate.
 */
public abstract class PdfFunction {
    /** The function's stream, or null when the function is a plain dictionary. */
    public PDStream stream;
    public COSDictionary dictionary;
    public COSArray domain;
    public COSArray range;
    /** -1 until read from the domain. */
    public int inputCount = -1;
    /** -1 until read from the range. */
    public int outputCount = -1;

    public PdfFunction(COSBase base) {
        if (base instanceof COSStream) {
            this.stream = new PDStream((COSStream) base);
        } else if (base instanceof COSDictionary) {
            this.dictionary = (COSDictionary) base;
        }
    }

    public abstract int getFunctionType();

    public abstract float[] evaluate(float[] input) throws IOException;

    public COSDictionary getDictionary() {
        return stream != null ? stream.getCOSObject() : dictionary;
    }

    /** The Range array, or null when the function has none. */
    public COSArray getInverse() {
        if (range == null) {
            range = (COSArray) getDictionary().getDictionaryObject(COSName.RANGE);
        }
        return range;
    }

    public COSArray getDefaultRange() {
        return getInverse();
    }

    /** Half the Range entries, one pair per output; 0 without a Range. */
    public int getOutputCount() {
        if (outputCount == -1) {
            COSArray rangeValues = getInverse();
            outputCount = rangeValues == null ? 0 : rangeValues.size() / 2;
        }
        return outputCount;
    }

    /** Each output clipped to its Range pair; outputs without a pair, or all without a Range, pass unchanged. */
    public float[] decode(float[] values) {
        COSArray rangeValues = getInverse();
        if (rangeValues == null) {
            return values;
        }
        float[] result = values.clone();
        for (int i = 0; i < Math.min(result.length, rangeValues.size() / 2); i++) {
            PdfRangeOrDashPattern r = new PdfRangeOrDashPattern(rangeValues, i, 0);
            result[i] = clamp(result[i], r.getLower(), r.getUpper());
        }
        return result;
    }

    public float clipToDomain(float x, float lower, float upper) {
        return clamp(x, lower, upper);
    }

    public static float clamp(float x, float min, float max) {
        if (x < min) {
            return min;
        }
        return x > max ? max : x;
    }

    /** Maps x linearly from [xMin, xMax] onto [yMin, yMax]. */
    public static float interpolate(float x, float xMin, float xMax, float yMin, float yMax) {
        return yMin + (x - xMin) * (yMax - yMin) / (xMax - xMin);
    }

    /**
     * The function that base (a dictionary, a stream, a reference to one, or the name Identity)
     * describes. Types 0 and 3 are the classes here; the library evaluates the other types.
     */
    public static PdfFunction createFunction(COSBase base) throws IOException {
        if (base instanceof COSObject) {
            base = ((COSObject) base).getObject();
        }
        if (base == COSName.IDENTITY) {
            return new IdentityFunction(base);
        }
        if (!(base instanceof COSDictionary)) {
            throw new IOException("Function must be a dictionary, but is " + base);
        }
        switch (((COSDictionary) base).getInt(COSName.FUNCTION_TYPE)) {
            case 0:
                return new Type0Function(base);
            case 3:
                return new StitchingFunction(base);
            default:
                final PDFunction function = PDFunction.create(base);
                return new PdfFunction(base) {
                    @Override
                    public int getFunctionType() {
                        return function.getFunctionType();
                    }

                    @Override
                    public float[] evaluate(float[] input) throws IOException {
                        return function.eval(input);
                    }
                };
        }
    }
}
