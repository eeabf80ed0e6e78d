package app.pdfannotation;

import app.signature.AppearanceWriter;
import app.signature.CaretAppearanceWriter;
import app.signature.FileAttachmentAppearanceWriter;
import app.signature.InkAppearanceWriter;
import app.signature.PolyLineAppearanceWriter;
import app.signature.PolygonAppearanceWriter;
import app.signature.SoundAppearanceWriter;

/**
 * Base for markup annotations; subclasses override the appearance dispatch and getters.
 */
public class MarkupAnnotation extends BaseAnnotation {

	public MarkupAnnotation(O9.d_2 r) {
		super(r);
	}
	
	// выбирает построитель внешнего вида по подтипу аннотации
	@Override
	public void a(S9.c_2 context) {

		AppearanceWriter markupappearance = null;

        if ("Caret".equals(g())) {
        	markupappearance = new CaretAppearanceWriter(this, context);
		} else if ("FreeText".equals(g())) {
			// для FreeText внешний вид не строится
		} else if ("Ink".equals(g())) {
			markupappearance = new InkAppearanceWriter(this, context);
		} else if ("Polygon".equals(g())) {
			markupappearance = new PolygonAppearanceWriter(this, context);
		} else if ("PolyLine".equals(g())) {
			markupappearance = new PolyLineAppearanceWriter(this, context);
		} else if ("Sound".equals(g())) {
			markupappearance = new SoundAppearanceWriter(this, context);
		} else if ("FileAttachment".equals(g())) {
			markupappearance = new FileAttachmentAppearanceWriter(this, context);
        }
        
        // FreeText and any unmatched or null subtype leave the writer null, so nothing is written.
        if (markupappearance != null) {
        	markupappearance.a();
        }
	}

	public ca.e_2 getPrimaryRef() {
        // Cast without an instanceof check. A value of another type throws ClassCastException;
        // only a null from Q gives null.
        O9.d_2 configreader = (O9.d_2) j.Q(O9.j_2.F);
        if (configreader != null) {
            return new ca.e_2(configreader, 4);
        } else {
            return null;
        }
    }

	public final float[][] getVertices() {
        O9.b_2 verticles = j.Q(O9.j_2.m1);
        if (verticles instanceof O9.a_2) {
        	// One row per element. Elements that are not arrays become empty rows, so the row
        	// count always equals the element count.
        	float[][] areas = new float[((O9.a_2) verticles).j.size()][];
            for (int i = 0; i < ((O9.a_2) verticles).j.size(); i++) {
                O9.b_2 area = ((O9.a_2) verticles).N(i);
                if (area instanceof O9.a_2) {
                    areas[i] = ((O9.a_2) area).S();
                } else {
                    areas[i] = new float[0];
                }
            }
            return areas;
        } else {
            // A value that is not an array gives a 0x0 array, never null.
            return new float[0][0];
        }
    }

	public H2.h getColor() {
        return d(O9.j_2.c1);
    }

    public ca.e_2 getSecondaryRef() {
        O9.b_2 configreader = j.Q(O9.j_2.N);
        if (configreader instanceof O9.d_2) {
            return new ca.e_2((O9.d_2) configreader, 5);
        } else {
            return null;
        }
    }

	public String getAuthor() {
		O9.b_2 pdfobj = j.Q(O9.j_2.w1);
        // Even the author, which is entry 0, needs at least two entries; otherwise the result is
        // "None".
        if ((pdfobj instanceof O9.a_2) && ((O9.a_2) pdfobj).j.size() >= 2) {
        	return ((O9.a_2) pdfobj).M(0, "None");
        } else {
        	return "None";
        }
	}

	public String getSubject() {
		O9.b_2 pdfobj = j.Q(O9.j_2.w1);
        if ((pdfobj instanceof O9.a_2) && ((O9.a_2) pdfobj).j.size() >= 2) {
        	return ((O9.a_2) pdfobj).M(1, "None");
        } else {
        	return "None";
        }
	}
	
	public final float getOpacity() {
        // 1.0f is passed as the fallback value.
        return j.U(O9.j_2.R, 1.0f);
    }

	/**
	 * Stores the four numbers under t2 in argument order, whatever the parameter names suggest.
	 */
	public void setRect(float r, float g, float b, float p3) {
        O9.a_2 formobj = new O9.a_2();
        formobj.F(new O9.f_2(r));
        formobj.F(new O9.f_2(g));
        formobj.F(new O9.f_2(b));
        formobj.F(new O9.f_2(p3));
        j.c0(O9.j_2.t2, formobj);
    }
	
	/**
	 * Puts the same value in all four slots, so 2.5f gives [2.5 2.5 2.5 2.5].
	 */
	public void setUniformRect(float r) {
		setRect(r, r, r, r);
	}

}
