package pdf.function;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;

import com.tom_roush.harmony.javax.imageio.stream.MemoryCacheImageInputStream;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class SampledFunctionEvaluator {

    public final Type0Function function;

    /**
     * The number of output values.
     */
    public final int dimensions;

    /**
     * The encoded input values.
     */
    public final float[] encodeValues;

    /**
     * The array containing the lower bounds.
     */
    public final int[] lowerIndices;

    /**
     * The array containing the upper bounds.
     */
    public final int[] upperIndices;

    /**
     * The number of input parameters.
     */
    public final int inputCount;

    /**
     * Constructs a new instance.
     *
     * @param function     the function calling
     * @param encodeValues the encoded input values
     * @param lowerIndices the array of lower indices
     * @param upperIndices the array of upper indices
     */
    public SampledFunctionEvaluator(Type0Function function,
                                    float[] encodeValues,
                                    int[] lowerIndices,
                                    int[] upperIndices) {
        this.function = function;
        this.dimensions = function.getOutputCount();
        this.encodeValues = encodeValues;
        this.lowerIndices = lowerIndices;
        this.upperIndices = upperIndices;
        this.inputCount = encodeValues.length;
    }


    /**
     * Calculates the index from the given input values.
     *
     * @param in the input values
     * @return the calculated index
     */
    public final int flatIndex(int[] in) {
        float[] sizeValue = this.function.getSize().toFloatArray();

        int m = in.length;
        int prod = 1;

        for (int i = m - 2; i >= 0; i--) {
            prod *= sizeValue[i];
        }

        int index = 0;
        for (int i = m - 1; i >= 0; i--) {
            index += in[i] * prod;
            if (i - 1 >= 0) {
                prod /= sizeValue[i - 1];
            }
        }

        return index;
    }


    public final int[][] loadSamples() {
        if (function.samples == null) {

            if (this.function.inputCount == -1) {
                if (this.function.domain == null) {
                    this.function.domain = (COSArray) function.getDictionary()
                            .getDictionaryObject(COSName.DOMAIN);
                }

                this.function.inputCount = this.function.domain.size() / 2;
            }
            final int m = this.function.inputCount;

            final int n = this.function.getOutputCount();
            COSArray sizeObj = function.getSize();

            // compute the number of samples to be read
            long sampleCount = 1;
            for (int i = 0; i < m; i++) {
                int size = sizeObj.getInt(i, -1);
                if (size < 1) {
                    throw new IllegalArgumentException("Invalid /Size entry in sampled function: " + size);
                }
                sampleCount = sampleCount * size;
                if (sampleCount > Integer.MAX_VALUE
                        || (n > 0 && sampleCount * n > Integer.MAX_VALUE)) {
                    throw new IllegalArgumentException("Sampled function /Size is too large");
                }
            }
            int nrSamples = (int) sampleCount;

            function.samples = new int[nrSamples][n];

            // calculate the sample values
            int bitsPerSample = function.getDictionary().getInt(COSName.BITS_PER_SAMPLE, null, -1);
            int out = 0;

            try {
                COSStream source = function.stream.getCOSObject();
                try (InputStream is = source.createInputStream()) {
                    MemoryCacheImageInputStream bis = new MemoryCacheImageInputStream(is);
                    try {
                        for (int i = 0; i < nrSamples; i++) {
                            for (int j = 0; j < n; j++) {
                                long value = bis.readBits(bitsPerSample);
                                function.samples[out][j] = (int) value;
                            }
                            ++out;
                        }
                    } finally {
                        bis.close();
                    }
                }
            } catch (IOException exception) {
                Log.e("PdfBox-Android", "IOException while reading the sample values of this function.", exception);
            }
        }

        return function.samples;
    }

    /**
     * Calculates the outputvalue via multilinear interpolation in an n-linear
     * hypercube.
     *
     * @param input the input values
     * @param index the index on which dimension we are working
     * @return the calculated output values
     */
    public final float[] interpolate(int[] input, int index) {
        // the result array
        float[] result = new float[dimensions];

        // the first two n dimensional corners in the hypercube
        int[] c10;
        int[] c11;

        // set these 2 corners of the hypercube to be the first 2 values of
        // the samples array
        // beginning at an offset.

        // check if we are at the highest dimension
        if (index == encodeValues.length - 1) {
            // check is the lower bound of the interpolation is equal to the
            // upper bound
            if (lowerIndices[index] == upperIndices[index]) {
                input[index] = lowerIndices[index];
                c10 = loadSamples()[flatIndex(input)];
                for (int j = 0; j < dimensions; j++) {
                    result[j] = c10[j];
                }
            } else {
                // Set the hypercube corners for both the upper and the
                // lower bound
                input[index] = lowerIndices[index];
                c10 = loadSamples()[flatIndex(input)];
                input[index] = upperIndices[index];
                c11 = loadSamples()[flatIndex(input)];

                // reduce the calculation of all the dimensions into the linear
                // sense
                // we perform this for all the output values we generate
                for (int j = 0; j < dimensions; j++) {
                    result[j] = function.interpolate(encodeValues[index], lowerIndices[index], upperIndices[index],
                            (c10[j]), (c11[j]));
                }
            }
        } else {
            // check is the lower bound of the interpolation is equal to the
            // upper bound
            if (lowerIndices[index] == upperIndices[index]) {
                // Set the hypercube on the axis to be continued interpolated
                // on the other axis
                input[index] = lowerIndices[index];
                return interpolate(input, index + 1);
            } else {
                // Set the hypercube on the axis to be continued interpolated
                // on the other axis
                input[index] = lowerIndices[index];
                float[] r10 = interpolate(input, index + 1);
                input[index] = upperIndices[index];
                float[] r11 = interpolate(input, index + 1);

                // reduce the calculation of all the dimensions into the linear
                // sense
                // we perform this for all the output values we generate
                for (int j = 0; j < dimensions; j++) {
                    result[j] = function.interpolate(encodeValues[index], lowerIndices[index], upperIndices[index],
                            (r10[j]), (r11[j]));
                }
            }
        }
        return result;
    }

}
