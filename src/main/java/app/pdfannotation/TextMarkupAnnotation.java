package app.pdfannotation;

import app.signature.AppearanceWriter;
import app.signature.HighlightAppearanceWriter;
import app.signature.SquigglyAppearanceWriter;
import app.signature.StrikeOutAppearanceWriter;
import app.signature.UnderlineAppearanceWriter;

public final class TextMarkupAnnotation extends MarkupAnnotation {

	public TextMarkupAnnotation(O9.d_2 r) {
		super(r);
	}
	
	// выбирает построитель внешнего вида по подтипу аннотации
	@Override
    public final void a(S9.c_2 context) {
		AppearanceWriter markupappearance = null;

        // An unrecognised or null subtype writes no appearance. Putting the literal first keeps a
        // null from throwing.
        if ("Highlight".equals(g())) {
            markupappearance = new HighlightAppearanceWriter(this, context);
        } else if ("Squiggly".equals(g())) {
        	 markupappearance = new SquigglyAppearanceWriter(this, context);
        } else if ("StrikeOut".equals(g())) {
            markupappearance = new StrikeOutAppearanceWriter(this, context);
        } else if ("Underline".equals(g())) {
            markupappearance = new UnderlineAppearanceWriter(this, context);
        }
        
        if (markupappearance != null) {
        	markupappearance.a();
        }
        
    }	
	
	@Override
    public final String g() {
        return j.Y(O9.j_2.N2);
    }

    public final float[] getQuadPoints() {
        O9.b_2 quadpoints = j.Q(O9.j_2.r2);
        // Returns null, not an empty array, when the entry is missing or not an array.
        if (quadpoints instanceof O9.a_2) {
        	return ((O9.a_2) quadpoints).S();
        }
        return null;
    }

	
}
