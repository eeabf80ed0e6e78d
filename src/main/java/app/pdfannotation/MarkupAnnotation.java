/*
 * Base PDFBox annotation for markup types, reading entries from the annotation's COS dictionary
 * and building appearance streams. constructAppearances picks a PDFBox appearance handler by the
 * Subtype value and runs it, and the getters turn the IC, BS, BE, LE, CA and InkList entries into
 * typed values with fallbacks for missing or mistyped data. setRect writes RD. Subclasses override
 * constructAppearances to force a single handler, and some restate the getters.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderEffectDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDCaretAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDFileAttachmentAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDInkAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDPolygonAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDPolylineAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDSoundAppearanceHandler;

public class MarkupAnnotation extends PDAnnotation {

	public MarkupAnnotation(COSDictionary r) {
		super(r);
	}
	
	// выбирает построитель внешнего вида по подтипу аннотации
	@Override
	public void constructAppearances(PDDocument context) {

		// Stays null for FreeText and for any subtype not listed, so those annotations get no new
		// appearance stream.
		PDAppearanceHandler markupappearance = null;

        // The literal comes first, so a null subtype falls through every branch instead of
        // throwing.
        if ("Caret".equals(getSubtype())) {
        	markupappearance = new PDCaretAppearanceHandler(this, context);
		} else if ("FreeText".equals(getSubtype())) {
			// для FreeText внешний вид не строится
		} else if ("Ink".equals(getSubtype())) {
			markupappearance = new PDInkAppearanceHandler(this, context);
		} else if ("Polygon".equals(getSubtype())) {
			markupappearance = new PDPolygonAppearanceHandler(this, context);
		} else if ("PolyLine".equals(getSubtype())) {
			markupappearance = new PDPolylineAppearanceHandler(this, context);
		} else if ("Sound".equals(getSubtype())) {
			markupappearance = new PDSoundAppearanceHandler(this, context);
		} else if ("FileAttachment".equals(getSubtype())) {
			markupappearance = new PDFileAttachmentAppearanceHandler(this, context);
        }
        
        if (markupappearance != null) {
        	markupappearance.generateAppearanceStreams();
        }
	}

	public PDBorderEffectDictionary getPrimaryRef() {
        // Cast without an instanceof check. A value of another type throws ClassCastException;
        // only a missing BE entry gives null.
        COSDictionary configreader = (COSDictionary) getCOSObject().getDictionaryObject(COSName.BE);
        if (configreader != null) {
            return new PDBorderEffectDictionary(configreader);
        } else {
            return null;
        }
    }

	/**
	 * Gives one row per InkList entry and an empty row for each entry that is not an array; for
	 * example InkList [[1 2 3 4] /X] gives {{1,2,3,4},{}}. A missing or non-array InkList gives a
	 * 0x0 array, never null.
	 */
	public final float[][] getVertices() {
        COSBase verticles = getCOSObject().getDictionaryObject(COSName.INKLIST);
        if (verticles instanceof COSArray) {
        	float[][] areas = new float[((COSArray) verticles).size()][];
            for (int i = 0; i < ((COSArray) verticles).size(); i++) {
                COSBase area = ((COSArray) verticles).getObject(i);
                if (area instanceof COSArray) {
                    areas[i] = ((COSArray) area).toFloatArray();
                } else {
                    areas[i] = new float[0];
                }
            }
            return areas;
        } else {
            return new float[0][0];
        }
    }

	public PDColor getColor() {
        return getColor(COSName.IC);
    }

    /**
     * Null unless the BS entry is a dictionary, so an entry of the wrong type is ignored here
     * rather than thrown, unlike in getPrimaryRef.
     */
    public PDBorderStyleDictionary getSecondaryRef() {
        COSBase configreader = getCOSObject().getDictionaryObject(COSName.BS);
        if (configreader instanceof COSDictionary) {
            return new PDBorderStyleDictionary((COSDictionary) configreader);
        } else {
            return null;
        }
    }

	/**
	 * LE must be an array with at least two entries, otherwise the result is "None"; entry 0 is
	 * returned as a name, with "None" when it is not one. Example: LE [/Square /Circle] gives
	 * "Square", LE [/Square] gives "None".
	 */
	public String getAuthor() {
		COSBase pdfobj = getCOSObject().getDictionaryObject(COSName.LE);
        if ((pdfobj instanceof COSArray) && ((COSArray) pdfobj).size() >= 2) {
        	return ((COSArray) pdfobj).getName(0, "None");
        } else {
        	return "None";
        }
	}

	public String getSubject() {
		COSBase pdfobj = getCOSObject().getDictionaryObject(COSName.LE);
        if ((pdfobj instanceof COSArray) && ((COSArray) pdfobj).size() >= 2) {
        	return ((COSArray) pdfobj).getName(1, "None");
        } else {
        	return "None";
        }
	}
	
	/**
	 * Returns 1.0 when the CA entry is absent.
	 */
	public final float getOpacity() {
        return getCOSObject().getFloat(COSName.CA, 1.0f);
    }

	/**
	 * Stores the four numbers under RD in argument order, whatever the parameter names suggest.
	 */
	public void setRect(float r, float g, float b, float p3) {
        // Each call writes a new array that replaces any earlier RD value.
        COSArray formobj = new COSArray();
        formobj.add(new COSFloat(r));
        formobj.add(new COSFloat(g));
        formobj.add(new COSFloat(b));
        formobj.add(new COSFloat(p3));
        getCOSObject().setItem(COSName.RD, formobj);
    }
	
	/**
	 * Example: setUniformRect(2) stores RD [2 2 2 2].
	 */
	public void setUniformRect(float r) {
		setRect(r, r, r, r);
	}

}
