package pdf.geometry;

import pdf.objects.ConfigKeys;
import pdf.objects.ConfigReader;
import pdf.objects.PdfBase;
import pdf.objects.PdfObject;
import pdf.objects.PdfStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 1 is a newly built form stream and kind 0 wraps a given stream; toPdfObject returns the
 * stream in both cases.
 */
public final class PdfPageAnnotations implements PdfObjectHolder {
    public final int kind;
    public final PdfStream dict;
    
    public PdfPageAnnotations() {
        this.kind = 1;
        this.dict = new PdfStream();
        
        // A new stream starts as a form with form type 1 and an empty resources dictionary.
        dict.setName(ConfigKeys.SUBTYPE, ConfigKeys.FORM.name);
        dict.setInt(ConfigKeys.FORM_TYPE, 1);
        dict.setItem(ConfigKeys.RESOURCES, new ConfigReader());
    }
    
    /**
     * Reads the FILTER entry, and returns null when it is missing or is neither a name nor an
     * array.
     */
    public List getAnnotations() {
        ConfigReader dictionary = dict;
        PdfBase value = dictionary.lookup(ConfigKeys.FILTER);
        
        // the entry holds either a single name or an array of names
        if (value instanceof ConfigKeys) {
            ConfigKeys name = (ConfigKeys) value;
            // A single name is wrapped in a PdfArrayList that keeps the dictionary and key.
            return new PdfArrayList(name, name, dictionary, ConfigKeys.FILTER);
        }
        if (value instanceof PdfObject) {
            PdfObject array = (PdfObject) value;
            // An array yields a separate list, so changes to it do not reach the stream.
            List arrayList = new ArrayList();
            Iterator it = array.items.iterator();
            while (it.hasNext()) {
                PdfBase next = (PdfBase) it.next();
                // Non-name elements are skipped, so the list can be shorter than the array.
                if (next instanceof ConfigKeys) {
                    arrayList.add((ConfigKeys) next);
                }
            }
            return arrayList;
        }
        return null;
    }
    
    public PdfPageAnnotations(PdfStream dict) {
        this.kind = 0;
        this.dict = dict;
    }
    
    @Override
    public PdfBase toPdfObject() {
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
