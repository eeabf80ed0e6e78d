/*
 * Markup annotation for circle and square shapes: constructAppearances runs PDFBox's circle or
 * square handler depending on the Subtype entry and draws nothing for any other subtype. It
 * overrides getSubtype to read Subtype straight from the dictionary, and restates the base class's
 * IC, RD, BE and BS handling as final methods with the same behaviour.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderEffectDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDCircleAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDSquareAppearanceHandler;

public final class SquareAnnotation extends MarkupAnnotation {

	public SquareAnnotation(COSDictionary r) {
		super(r);
	}
	
	@Override
    public final void constructAppearances(PDDocument context) {
        // Only Circle and Square draw anything. Putting the literal first keeps a null from getSubtype()
        // from throwing.
        if ("Circle".equals(getSubtype())) {
        	new PDCircleAppearanceHandler(this, context).generateAppearanceStreams();
        } else if ("Square".equals(getSubtype())) {
        	new PDSquareAppearanceHandler(this, context).generateAppearanceStreams();
        }
    }
    
	@Override
    public final String getSubtype() {
        // Returns null when Subtype is absent, which constructAppearances then treats as no match.
        return getCOSObject().getNameAsString(COSName.SUBTYPE);
    }

	@Override
    public final PDColor getColor() {
        return getColor(COSName.IC);
    }

	/**
	 * Final, so no subclass can change how RD is written; the four values are stored in argument
	 * order and replace any earlier RD.
	 */
	@Override
    public final void setRect(float r, float g, float b, float p3) {
        COSArray formobj = new COSArray();
        formobj.add(new COSFloat(r));
        formobj.add(new COSFloat(g));
        formobj.add(new COSFloat(b));
        formobj.add(new COSFloat(p3));
        getCOSObject().setItem(COSName.RD, formobj);
    }

	@Override
    public final void setUniformRect(float r) {
    	setRect(r, r, r, r);
    }	
	
	@Override
    public final PDBorderEffectDictionary getPrimaryRef() {
        // A BE entry that is not a dictionary throws ClassCastException; only a missing entry
        // gives null.
        COSDictionary refcontained = (COSDictionary) getCOSObject().getDictionaryObject(COSName.BE);
        if (refcontained != null) {
            return new PDBorderEffectDictionary(refcontained);
        } else {
            return null;
        }
    }
    
	@Override
    public final PDBorderStyleDictionary getSecondaryRef() {
        // Null unless BS is a dictionary.
        COSBase refcontained = getCOSObject().getDictionaryObject(COSName.BS);
        if (refcontained instanceof COSDictionary) {
            return new PDBorderStyleDictionary((COSDictionary) refcontained);
        } else {
            return null;
        }
    }
}
