/*
 * Markup annotation whose appearance always comes from PDFBox's text appearance handler, whatever
 * its subtype; getIconName reads the Name entry and falls back to "Note" when it is absent.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDTextAppearanceHandler;

public final class NoteAnnotation extends MarkupAnnotation {

	public NoteAnnotation(COSDictionary r) {
		super(r);
	}
	
	@Override
    public final void constructAppearances(PDDocument context) {
        new PDTextAppearanceHandler(this, context).generateAppearanceStreams();
    }
    
    public final String getIconName() {
    	String iconname = getCOSObject().getNameAsString(COSName.NAME);
        if (iconname == null) {
        	iconname = "Note";
        }
        return iconname;
    }
	
}
