/*
 * A PDF function that passes its input through unchanged and has no function type or inverse.
 */
package pdf.function;

import pdf.objects.ConfigReader;
import pdf.objects.PdfObject;

public final class IdentityFunction extends PdfFunction
{

    @Override
    public final float[] evaluate(float[] samples)
    {
        // Returns the same array, not a copy, so writing into the result also changes the input.
        return samples;
    }

    @Override
    public final int getFunctionType()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final PdfObject getInverse()
    {
        return null;
    }

    @Override
    public final String toString(){
        return "FunctionTypeIdentity";

    }

    public IdentityFunction(final ConfigReader ref)
    {
        super(ref);
    }
}
