package app.pdfannotation;

import app.signature.ShapeAppearanceWriter;

/**
 * Extends BaseAnnotation directly, so it has no markup getters. Its appearance always comes from
 * ShapeAppearanceWriter.
 */
public final class ShapeAnnotation extends BaseAnnotation {

	public ShapeAnnotation(O9.d_2 r) {
		super(r);
	}
	
	@Override
    public final void a(S9.c_2 context) {
        new ShapeAppearanceWriter(this, context).a();
    }
	
    public final ca.e_2 getReference() {
        O9.b_2 refcontained = j.Q(O9.j_2.N);
        // Returns null unless the N entry is an O9.d_2.
        if (refcontained instanceof O9.d_2) {
            return new ca.e_2((O9.d_2) refcontained, 5);
        } else {
            return null;
        }
    }
	
}
