package pdf.function;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;

import pdf.geometry.PdfRangeOrDashPattern;

import java.io.IOException;

public final class Type0Function extends PdfFunction {
    public int[][] samples;

    public COSArray sizeArray;
    public COSArray encodeArray;
    public COSArray decodeArray;

    public Type0Function(COSBase reader) {
        super(reader);
    }

    @Override
    public final int getFunctionType() {
        return 0;
    }

    public final COSArray getSize() {
        if (sizeArray == null) {
            sizeArray = (COSArray) getDictionary().getDictionaryObject(COSName.SIZE);
        }
        return sizeArray;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IOException
     */
    @Override
    public final float[] evaluate(float[] input) throws IOException {
        // get the sizes in all dimensions
        float[] sizes = getSize()
                .toFloatArray();

        // calculate 2^BitsPerSample - 1
        float poweredBs = (float) (Math.pow(2,
                getDictionary().getInt(COSName.BITS_PER_SAMPLE, null, -1)) - 1);

        int m = input.length; // number of input parameters
        int n = getOutputCount(); // number of output parameters

        // define the arrays containing the range for the the first dimension
        int[] lowerBound = new int[m];
        int[] upperBound = new int[m];

        // work on a copy so that the caller's values stay unchanged
        input = input.clone();

        // iterate over all dimensions
        for (int i = 0; i < m; i++) {
            // check the domain for the current dimension
            if (this.domain == null) {
                this.domain = (COSArray) getDictionary().getDictionaryObject(COSName.DOMAIN);
            }
            float minD = ((COSNumber) this.domain.getObject(i * 2)).floatValue();
            float maxD = ((COSNumber) this.domain.getObject(i * 2 + 1)).floatValue();
            input[i] = PdfFunction.clamp(input[i], minD, maxD);

            if (this.encodeArray == null) {
                this.encodeArray = (COSArray) getDictionary().getDictionaryObject(COSName.ENCODE);
                if (this.encodeArray == null) {
                    // default: for each size entry, 0 followed by size - 1
                    this.encodeArray = new COSArray();
                    COSArray sizeArray = getSize();
                    int sizeArraySize = sizeArray.size();
                    for (int k = 0; k < sizeArraySize; k++) {
                        this.encodeArray.add(COSInteger.ZERO);
                        this.encodeArray.add(COSInteger.get(
                                sizeArray.getInt(k, -1) - 1L));
                    }
                }
            }
            // check if we have range
            PdfRangeOrDashPattern range = null;
            if (this.encodeArray != null
                    && this.encodeArray.size() >= (2 * i) + 1) {
                range = new PdfRangeOrDashPattern(this.encodeArray, i, 0);
            }
            float minE = range.getLower();
            float maxE = range.getUpper();

            // use linear interpolation to calculate the input value for
            // this first dimension
            input[i] = PdfFunction.interpolate(input[i], minD, maxD, minE, maxE);

            // clip to size
            input[i] = PdfFunction.clamp(input[i], 0, sizes[i] - 1);

            // assign the result to the upper and lower bound
            lowerBound[i] = (int) Math.floor(input[i]);
            upperBound[i] = (int) Math.ceil(input[i]);
        }

        // get all the hypercube sample values for this point and do a multi-linear
        // inpolation
        SampledFunctionEvaluator evaluator = new SampledFunctionEvaluator(this,
                input, lowerBound, upperBound);
        float[] result = evaluator.interpolate(new int[evaluator.inputCount], 0);

        // interpolate values
        for (int j = 0; j < n; j++) {
            COSArray outputRange = getDefaultRange();

            // get the range for the output parameter
            if (this.decodeArray == null) {
                this.decodeArray = (COSArray) getDictionary().getDictionaryObject(COSName.DECODE);
                if (this.decodeArray == null) {
                    this.decodeArray = getDefaultRange();
                }
            }
            // check if we have a range
            PdfRangeOrDashPattern range = null;
            if (this.decodeArray != null
                    && this.decodeArray.size() >= (2 * j) + 1) {
                range = new PdfRangeOrDashPattern(this.decodeArray, j, 0);
            }
            if (range == null) {
                throw new IOException("Range missing in function /Decode entry");
            }
            // use linear interpolation to calculate the output value for this dimension
            result[j] = PdfFunction.interpolate(result[j], 0, poweredBs, range.getLower(), range.getUpper());

            // clip result to the range of the current output
            float min = ((COSNumber) outputRange.getObject(j * 2)).floatValue();
            float max = ((COSNumber) outputRange.getObject(j * 2 + 1)).floatValue();
            result[j] = PdfFunction.clamp(result[j], min, max);
        }

        return result;
    }
}
