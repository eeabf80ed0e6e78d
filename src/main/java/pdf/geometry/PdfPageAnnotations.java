/*
 * Wraps a PDFBox COSStream, either a new form XObject stream or one supplied by the caller, and
 * returns it through PdfObjectHolder. Its only reader looks at the stream's FILTER entry and
 * returns the names found there as a list.
 */
package pdf.geometry;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.COSArrayList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PdfPageAnnotations implements PdfObjectHolder {
    /**
     * 1 for the stream built here, 0 for a wrapped one; toPdfObject returns the same stream for
     * both.
     */
    public final int kind;
    public final COSStream dict;
    
    public PdfPageAnnotations() {
        this.kind = 1;
        this.dict = new COSStream();
        
        dict.setName(COSName.SUBTYPE, COSName.FORM.getName());
        dict.setInt(COSName.FORMTYPE, 1);
        dict.setItem(COSName.RESOURCES, new COSDictionary());
    }
    
    public List getAnnotations() {
        COSDictionary dictionary = dict;
        COSBase value = dictionary.getDictionaryObject(COSName.FILTER);
        
        // the entry holds either a single name or an array of names
        if (value instanceof COSName) {
            COSName name = (COSName) value;
            // A single name becomes a COSArrayList built from that name, the dictionary and the
            // FILTER key, not a detached copy.
            return new COSArrayList(name, name, dictionary, COSName.FILTER);
        }
        if (value instanceof COSArray) {
            COSArray array = (COSArray) value;
            // Copies into a new list and skips elements that are not COSName, so edits to the
            // result never reach the stream.
            List arrayList = new ArrayList();
            Iterator it = array.iterator();
            while (it.hasNext()) {
                COSBase next = (COSBase) it.next();
                if (next instanceof COSName) {
                    arrayList.add((COSName) next);
                }
            }
            return arrayList;
        }
        // Returns null, not an empty list, when FILTER is missing or is neither a name nor an
        // array.
        return null;
    }
    
    public PdfPageAnnotations(COSStream dict) {
        this.kind = 0;
        this.dict = dict;
    }
    
    @Override
    public COSBase toPdfObject() {
        switch (kind) {
            case 0: {
                return dict;
            }
            default: {
                return dict;
            }
        }
    }
}
