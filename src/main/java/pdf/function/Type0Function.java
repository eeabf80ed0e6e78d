package pdf.function;

import pdf.objects.ConfigReader;
import pdf.objects.ConfigKeys;
import pdf.objects.PdfNumber;
import pdf.objects.PdfObject;
import pdf.objects.PdfObjects;

import pdf.geometry.PdfRangeOrDashPattern;

import java.io.IOException;

public final class Type0Function extends PdfFunction {
    public int[][] samples;

    public PdfObject sizeArray;
    public PdfObject encodeArray;
    public PdfObject decodeArray;

    public Type0Function(ConfigReader reader) {
        super(reader);
    }

    @Override
    public final int getFunctionType() {
        return 0;
    }

    public final PdfObject getSize() {
        if (sizeArray == null) {
            sizeArray = (PdfObject) getDictionary().get(ConfigKeys.Size);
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
                getDictionary().getInt(ConfigKeys.BitsPerSample, null, -1)) - 1);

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
                this.domain = (PdfObject) getDictionary().get(ConfigKeys.Domain);
            }
            float minD = ((PdfNumber) this.domain.getAt(i * 2)).floatValue();
            float maxD = ((PdfNumber) this.domain.getAt(i * 2 + 1)).floatValue();
            input[i] = PdfFunction.clamp(input[i], minD, maxD);

            if (this.encodeArray == null) {
                this.encodeArray = (PdfObject) getDictionary().get(ConfigKeys.Encode);
                if (this.encodeArray == null) {
                    // default: for each size entry, MARK followed by size - 1
                    this.encodeArray = new PdfObject();
                    PdfObject sizeArray = getSize();
                    int sizeArraySize = sizeArray.items.size();
                    for (int k = 0; k < sizeArraySize; k++) {
                        this.encodeArray.add(PdfObjects.MARK);
                        this.encodeArray.add(PdfObjects.number(
                                sizeArray.getIntAt(k, -1) - 1L));
                    }
                }
            }
            // check if we have range
            PdfRangeOrDashPattern range = null;
            if (this.encodeArray != null
                    && this.encodeArray.items.size() >= (2 * i) + 1) {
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
            PdfObject outputRange = getDefaultRange();

            // get the range for the output parameter
            if (this.decodeArray == null) {
                this.decodeArray = (PdfObject) getDictionary().get(ConfigKeys.Decode);
                if (this.decodeArray == null) {
                    this.decodeArray = getDefaultRange();
                }
            }
            // check if we have a range
            PdfRangeOrDashPattern range = null;
            if (this.decodeArray != null
                    && this.decodeArray.items.size() >= (2 * j) + 1) {
                range = new PdfRangeOrDashPattern(this.decodeArray, j, 0);
            }
            if (range == null) {
                throw new IOException("Range missing in function /Decode entry");
            }
            // use linear interpolation to calculate the output value for this dimension
            result[j] = PdfFunction.interpolate(result[j], 0, poweredBs, range.getLower(), range.getUpper());

            // clip result to the range of the current output
            float min = ((PdfNumber) outputRange.getAt(j * 2)).floatValue();
            float max = ((PdfNumber) outputRange.getAt(j * 2 + 1)).floatValue();
            result[j] = PdfFunction.clamp(result[j], min, max);
        }

        return result;
    }
}
