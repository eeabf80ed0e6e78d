/*
 * Supplies view outlines in two modes chosen by the constructor: a rectangle around a preview's
 * content, or a circle around a document stack's indicator icon.
 */
package app.preview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.magnifier.DocumentStackView;

import app.util5.ApduDocumentHelper;
import app.util5.ViewUtils2;

public final class PreviewOutlineProvider extends ViewOutlineProvider {
    // 0: outline of a PreviewView's content; 1: circle around a DocumentStackView's indicator
    public final int kind;
    /**
     * Kind 0 holds the PreviewView; kind 1 holds a PointF offset for the circle center, starting
     * at (0, 0).
     */
    public Object state;

    public PreviewOutlineProvider(PreviewView previewView, Context context) {
        this.kind = 0;
        this.state = previewView;
        this.owner = context;
    }

    public final Object owner;

    public PreviewOutlineProvider(DocumentStackView documentStackView) {
        this.kind = 1;
        this.owner = documentStackView;
        this.state = new PointF();
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        PointF pointF;
        int centerX;
        int centerY;
        switch (this.kind) {
            case 0:
                PreviewView previewView = (PreviewView) this.state;
                RectF rectF = new RectF(0.0f, 0.0f, previewView.getWidth(), previewView.getHeight());
                // The full preview rect is inset using the content's measured width and height
                // before the context-dependent outline is applied.
                ApduDocumentHelper.insetHorizontally(rectF, previewView.content.getMeasuredWidth());
                ApduDocumentHelper.insetVertically(rectF, previewView.content.getMeasuredHeight());
                ViewUtils2.applyOutline(outline, (Context) this.owner, rectF);
                return;
            default:
                pointF = (PointF) this.state;
                // The circle center is the view center moved by the offset, truncated to whole
                // pixels.
                centerX = (view.getWidth() / 2) + ((int) pointF.x);
                centerY = (view.getHeight() / 2) + ((int) pointF.y);
                View indicatorView = ((DocumentStackView) this.owner).iconView;
                float minSide = Integer.min(indicatorView.getMeasuredWidth(), indicatorView.getMeasuredHeight());
                float two = 2;
                // The diameter is two thirds of the indicator's smaller side; a 90×120 indicator
                // gives 60, radius 30, so a circle centered at (110, 100) spans 80 to 140 across
                // and 70 to 130 down.
                float diameter = minSide * two / 3;
                SizeF sizeF = new SizeF(diameter, diameter);
                int min = (int) (Float.min(sizeF.getWidth(), sizeF.getHeight()) / two);
                outline.setOval(centerX - min, centerY - min, centerX + min, centerY + min);
                return;
        }
    }
}
