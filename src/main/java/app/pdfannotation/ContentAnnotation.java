package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDFreeTextAppearanceHandler;

public final class ContentAnnotation extends MarkupAnnotation {

	public ContentAnnotation(COSDictionary r) {
		super(r);
	}
	
	@Override
    public final void constructAppearances(PDDocument context) {
        // Always uses the FreeText appearance handler and skips the base class subtype dispatch.
        new PDFreeTextAppearanceHandler(this, context).generateAppearanceStreams();
    }
    
	@Override
    public final PDColor getColor() {
        return getColor(COSName.IC);
    }

	@Override
    public final PDBorderStyleDictionary getSecondaryRef() {
        COSBase configreader = getCOSObject().getDictionaryObject(COSName.BS);
        if (configreader instanceof COSDictionary) {
            return new PDBorderStyleDictionary((COSDictionary) configreader);
        } else {
            return null;
        }
    }

	@Override
	public final String getAuthor() {
		COSBase pdfobj = getCOSObject().getDictionaryObject(COSName.LE);
        // Needs an array with at least two entries: author is entry 0 and subject entry 1. Unlike
        // the base class, it passes null instead of "None" as the second argument to getName.
        if ((pdfobj instanceof COSArray) && ((COSArray) pdfobj).size() >= 2) {
        	return ((COSArray) pdfobj).getName(0, null);
        } else {
        	return "None";
        }
	}

	@Override
	public final String getSubject() {
		COSBase pdfobj = getCOSObject().getDictionaryObject(COSName.LE);
        if ((pdfobj instanceof COSArray) && ((COSArray) pdfobj).size() >= 2) {
        	return ((COSArray) pdfobj).getName(1, null);
        } else {
        	return "None";
        }
	}
	
}
