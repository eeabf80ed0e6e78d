package app.pdfannotation;

import app.signature.NoteAppearanceWriter;

public final class NoteAnnotation extends MarkupAnnotation {

	public NoteAnnotation(O9.d_2 r) {
		super(r);
	}
	
	@Override
    public final void a(S9.c_2 context) {
        new NoteAppearanceWriter(this, context).a();
    }
    
    public final String getIconName() {
    	String iconname = j.Y(O9.j_2.P1);
        // A missing icon name falls back to "Note".
        if (iconname == null) {
        	iconname = "Note";
        }
        return iconname;
    }
	
}
