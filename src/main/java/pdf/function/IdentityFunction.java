/*
 * Passes its input through unchanged: evaluate returns the same array object it receives, so
 * changes a caller makes to the result also change the input.
 */
package pdf.function;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;

public final class IdentityFunction extends PdfFunction
{

    @Override
    public final float[] evaluate(float[] samples)
    {
        return samples;
    }

    @Override
    public final int getFunctionType()
    {
        // No function type number is given for this function, so asking for one always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public final COSArray getInverse()
    {
        return null;
    }

    @Override
    public final String toString(){
        return "FunctionTypeIdentity";

    }

    public IdentityFunction(final COSBase ref)
    {
        super(ref);
    }
}
