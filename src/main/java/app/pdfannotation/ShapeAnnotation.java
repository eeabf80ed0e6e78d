package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDLinkAppearanceHandler;

/**
 * Extends PDAnnotation directly, so it has no markup getters. Its appearance always comes from
 * the link appearance handler.
 */
public final class ShapeAnnotation extends PDAnnotation {

	public ShapeAnnotation(COSDictionary r) {
		super(r);
	}
	
	@Override
    public final void constructAppearances(PDDocument context) {
        new PDLinkAppearanceHandler(this, context).generateAppearanceStreams();
    }
	
    public final PDBorderStyleDictionary getReference() {
        COSBase refcontained = getCOSObject().getDictionaryObject(COSName.BS);
        // Returns null unless the BS entry is a dictionary.
        if (refcontained instanceof COSDictionary) {
            return new PDBorderStyleDictionary((COSDictionary) refcontained);
        } else {
            return null;
        }
    }
	
}
