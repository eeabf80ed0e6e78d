/*
 * Evaluates a type 3 stitching function on one input. The input is clipped to the domain, one
 * sub-function is chosen from the intervals set by the bounds, and the input is mapped from that
 * interval onto the sub-function's Encode pair. The chosen sub-function is then evaluated and its
 * output passed through decode. Domain, Functions, Bounds and Encode are read from the dictionary
 * only when their field is still null, so preset or cached values take priority on later calls.
 */
package pdf.function;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;

import pdf.geometry.PdfRangeOrDashPattern;

import java.io.IOException;

public final class StitchingFunction extends PdfFunction
{
    public COSArray functions;
    public COSArray encodeValues;
    public COSArray boundsSource;
    public PdfFunction[] subFunctions;
    public float[] bounds;

    @Override
    public final float[] evaluate(float[] samples) throws IOException
    {
        // Only the first sample is used, since a stitching function takes a single input.
        float x = samples[0];

        if(this.domain==null) {
            this.domain=(COSArray) getDictionary().getDictionaryObject(COSName.DOMAIN);
        }

         // r supplies the domain's lower and upper limits, used both for clipping and as the outer
         // edges of the partition.
         PdfRangeOrDashPattern r=new PdfRangeOrDashPattern(domain,0, 0);
        float validatedInput=clipToDomain(x, r.getLower(), r.getUpper());

        PdfFunction partition = null;

        if(subFunctions==null) {

            if(functions==null) {
                functions=(COSArray) getDictionary().getDictionaryObject(COSName.FUNCTIONS);
            }

            // Sub-functions are built once and kept, so later evaluations reuse them.
            this.subFunctions = new PdfFunction[functions.size()];

            //obtain functions
            for (int i = 0; i < functions.size(); i++) {
                 subFunctions[i] = PdfFunction.createFunction(functions.get(i));
            }
        }

        /**
         * single function: encode and scale to new bounds and use it
         */
        if (subFunctions.length ==1) {
            // With one sub-function, bounds are ignored and the whole domain maps onto Encode
            // entries 0 and 1.
            partition = subFunctions[0];

            if(encodeValues ==null) {
                encodeValues =(COSArray) getDictionary().getDictionaryObject(COSName.ENCODE);
            }

            validatedInput = interpolate(validatedInput,r.getLower(), r.getUpper(),
                    ((COSNumber) encodeValues.get(0 * 2)).floatValue(), ((COSNumber) encodeValues.get(0 * 2 + 1)).floatValue());
        } else {

                if (bounds == null)  {

                    if(boundsSource ==null){
                        boundsSource =(COSArray) getDictionary().getDictionaryObject(COSName.BOUNDS);
                    }

                    this.bounds = boundsSource.toFloatArray();
                }

                int nbounds =bounds.length;
                // Layout is domain lower, each bound, domain upper; domain [0,1] with bounds [0.5]
                // gives [0, 0.5, 1], that is two intervals.
                float[] fullBoundsList = new float[nbounds +2];

                //set base boundaries
                fullBoundsList[0]=r.getLower();

                fullBoundsList[nbounds +1]= r.getUpper();

                //insert intermediate boundaries
                System.arraycopy(bounds, 0, fullBoundsList, 1, nbounds);

                /* get the partition function */
                for (int i = 0; i <nbounds +1; i++) {

                    // Intervals are half-open except the last, which also takes its upper edge: in
                    // [0, 0.5, 1], x=0.5 selects i=1 and x=1 also selects i=1.
                    if (validatedInput >= fullBoundsList[i] && (validatedInput < fullBoundsList[i + 1] ||
                            (i ==nbounds & validatedInput == fullBoundsList[i + 1]))) {

                        partition = subFunctions[i];

                        if(encodeValues ==null) {
                            encodeValues =(COSArray) getDictionary().getDictionaryObject(COSName.ENCODE);
                        }
                        /*
                         * encode and scale
                         */
                        validatedInput = interpolate(validatedInput,
                                fullBoundsList[i], fullBoundsList[i + 1],
                                ((COSNumber) encodeValues.get(2 * i)).floatValue(), ((COSNumber) encodeValues.get(2 * i + 1)).floatValue());

                        break;
                    }
                }
        }

        // This is reached when no interval contains the clipped input.
        if (partition == null) {
            throw new IOException("partition not found in type 3 function");
        }

        return decode(partition.evaluate(new float[]{validatedInput}));
    }

    @Override
    public final int getFunctionType()
    {
        return 3;
    }

    public StitchingFunction(final COSBase ref)
    {
        super(ref);
    }
}
