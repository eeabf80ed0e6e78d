/*
 * Draws one of several small outline or filled icon shapes, chosen by the integer passed to the
 * constructor and kept in kind. Each constructor builds a Paint suited to that kind and stores it
 * in paint. onDraw and drawableStateChanged switch on the same kind and cast paint back to Paint.
 * Kinds 4 and 5 take their stroke colour from the view state whenever the drawable state changes.
 * Kind 6 fixes its own size during construction from the button size that the context reports.
 */
package app.widget;

import app.callback.NoWhenBranchException;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;
import app.selection.YesNo;

import app.coroutine.Intrinsics;

import app.list.SurfaceHelpersKt;

import app.theme.ThemeColors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import app.util5.ApduDocumentHelper;
import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;
import app.util5.ImageCertUtil;

public final class IconView extends View {
    // Selects which shape this view draws.
    public final int kind;
	/**
	 * Holds the Paint for the current kind and is cast back in onDraw. The Context constructor
	 * never assigns it for kind 7, which only reaches the default draw branch that does not read
	 * it.
	 */
	public Object paint;
	
    /**
     * Java picks this overload when the argument's static type is SceneContextWrapper. Here only
     * kind 3 gets its own Paint, and every other kind gets a thin blue one.
     */
    public IconView(SceneContextWrapper context, int i) {
		
		super(context);
		this.kind = i;
		
		switch (this.kind) {
			case 3: 
				// A 2dp square-capped stroke in the background colour, so the plus sign drawn by
				// case 3 shows as a cut-out over the content.
				Paint paint2 = new Paint(1);
				paint2.setStyle(Paint.Style.STROKE);
				paint2.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 2));
				paint2.setStrokeCap(Paint.Cap.SQUARE);
				paint2.setColor(ThemeColors.getBackgroundColor(context, ItemRole.DEFAULT));
				this.paint=paint2;
				break;
			default: 
				// A 1px round-capped blue stroke, used for every kind other than 3 that is built
				// through this constructor.
				Paint paint3 = new Paint(1);
				paint3.setStyle(Paint.Style.STROKE);
				paint3.setColor(Color.BLUE);
				paint3.setStrokeWidth(1.0f);
				paint3.setStrokeCap(Paint.Cap.ROUND);
				this.paint=paint3;
				break;
		}
    }

    /**
     * The default branch sits before cases 6 and 7 but only catches kinds with no case label. So
     * 0, 2 and 3 get the 1dp stroke, and 6 and 7 keep their own handling.
     */
    public IconView(Context context, int i) {
		
		super(context);
		this.kind = i;
		
		switch (this.kind) {
			case 4: 
				// The status colour set here is only a starting value. drawableStateChanged
				// replaces it for kinds 4 and 5.
				Paint paint4 = new Paint(1);
				paint4.setStyle(Paint.Style.STROKE);
				paint4.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.5f));
				paint4.setColor(ThemeColors.getStatusColor(context, DialogAction.DO));
				this.paint=paint4;
				break;
			case 5: 
				Paint paint5 = new Paint(1);
				paint5.setStyle(Paint.Style.STROKE);
				paint5.setStrokeCap(Paint.Cap.ROUND);
				paint5.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.5f));
				paint5.setColor(ThemeColors.getStatusColor(context, DialogAction.DO));
				this.paint=paint5;
				break;
			case 1: 
				// A filled oval paint at half the alpha of the status colour.
				Paint paint = new Paint(1);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(LayoutUtils.withAlpha(ThemeColors.getStatusColor(context, DialogAction.DO), 0.5f));
				this.paint=paint;
				break;
			default: 
				Paint paint6 = new Paint(1);
				paint6.setStyle(Paint.Style.STROKE);
				paint6.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1));
				paint6.setStrokeCap(Paint.Cap.ROUND);
				paint6.setColor(ThemeColors.getStatusColor(context, DialogAction.DO));
				this.paint=paint6;
				break;
			case 6: 
				int buttonResId;
				
				// The context must be a PreviewStore, or the cast fails. An ordinal other than 0
				// or 1 throws NoWhenBranchException.
				switch (((PreviewStore) context).getButtonSize().ordinal()) {
					case 0:
						buttonResId = 320;
						break;
					case 1:
						buttonResId = 370;
						break;
					default:
						throw new NoWhenBranchException();
				}
				float buttonDp = AppUtilsKt.dpToPxFloat(context, (float) buttonResId);
				float lineLength = buttonDp / 2.0f;
				
				// Example at density 1: 320dp gives 320px, so lineLength is 160 and
				// trianglePadding is about 113.1. The minimum of 56.6 and 80 truncates to 56.
				float trianglePadding = lineLength / (float) Math.sqrt(2.0f);
				
				SizeF trianglePoints = new SizeF(trianglePadding, lineLength);
				int maxTriangleSize = (int) Float.min(trianglePoints.getWidth() / 2.0f, trianglePoints.getHeight() / 2.0f);
				
				// Measures the view right away to a square of that side, passing the same spec for
				// width and height.
				measure(View.MeasureSpec.makeMeasureSpec(maxTriangleSize, 1073741824), View.MeasureSpec.makeMeasureSpec(maxTriangleSize, 1073741824));
				
				Paint paint7 = new Paint(1);
				paint7.setStyle(Paint.Style.STROKE);
				paint7.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 5.0f));
				paint7.setStrokeCap(Paint.Cap.ROUND);
				paint7.setColor(ThemeColors.getStatusColor(context, DialogAction.DO));
				this.paint=paint7;
				break;
			
			// Kind 7 sets no paint and draws through the default branch.
			case 7: 
				break;
		}
    }

    /**
     * For kinds 4 and 5 the stroke colour follows the current view state. invalidate makes the new
     * colour appear, while other kinds just take the base behaviour.
     */
    @Override
    public void drawableStateChanged() {
		switch (this.kind) {
			case 4: 
				super.drawableStateChanged();
				((Paint) this.paint).setColor(ImageCertUtil.getViewColor(this, YesNo.YES));
				invalidate();
				break;
			case 5: 
				super.drawableStateChanged();
				((Paint) this.paint).setColor(ImageCertUtil.getViewColor(this, YesNo.YES));
				invalidate();
				break;
			default:
				super.drawableStateChanged();
				break;
		}
    }

    @Override
    public void onDraw(Canvas canvas) {
		switch (this.kind) {
			case 4:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				// Shrinks by half the stroke plus 1px, because a stroke is centred on its path and
				// would otherwise be clipped at the view edge.
				RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
				Paint paint1 = (Paint) this.paint;
				float strokeWidthOffset1 = (float) 1;
				float halfStrokeWidth1 = paint1.getStrokeWidth() / 2.0f;
				float strokeWidthOffset2 = (float) 1;
				rectF.inset(strokeWidthOffset1 + halfStrokeWidth1, strokeWidthOffset2 + (paint1.getStrokeWidth() / 2.0f));
				
				ApduDocumentHelper.insetRect(rectF, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
				// The outline passes through SurfaceHelpersKt.roundedRectPathAllCorners with the
				// inset rectangle, null and 6, and is drawn with the stroke paint.
				Path hexagonPath = SurfaceHelpersKt.roundedRectPathAllCorners(rectF, null, 6);
				
				canvas.drawPath(hexagonPath, paint1);
				break;
			case 5:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				RectF rectF5 = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
				Paint paint7 = (Paint) this.paint;
				float strokeWidthOffset7 = (float) 1;
				float halfStrokeWidth7 = paint7.getStrokeWidth() / 2.0f;
				float strokeWidthOffset8 = (float) 1;
				rectF5.inset(strokeWidthOffset7 + halfStrokeWidth7, strokeWidthOffset8 + (paint7.getStrokeWidth() / 2.0f));
				
				ApduDocumentHelper.insetRect(rectF5, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
				
				// A plus sign across the full inset area, made of one horizontal and one vertical
				// line through its centre.
				canvas.drawLine(rectF5.left, rectF5.centerY(), rectF5.right, rectF5.centerY(), paint7);
				canvas.drawLine(rectF5.centerX(), rectF5.top, rectF5.centerX(), rectF5.bottom, paint7);
				break;
			case 1:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				super.onDraw(canvas);
				
				// A filled oval set in 1px from each edge.
				canvas.drawOval(1.0f, 1.0f, (float) getWidth() - 1.0f, (float) getHeight() - 1.0f, (Paint) this.paint);
				break;
			case 0:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				super.onDraw(canvas);
				float centerX = (float) getWidth() / 2.0f;
				Paint paint3 = (Paint) this.paint;
				// A single vertical line at the horizontal centre whose ends sit half a stroke in
				// from the top and bottom, so the stroke stays inside the view.
				canvas.drawLine(centerX, paint3.getStrokeWidth() / 2.0f, (float) getWidth() / 2.0f, (float) getHeight() - (paint3.getStrokeWidth() / 2.0f), paint3);
				break;
			case 2:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				super.onDraw(canvas);
				Paint paint = (Paint) this.paint;
				float strokeWidth = paint.getStrokeWidth();
				RectF rectF2 = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
				float strokeWidthOffset = (float) 1;
				float halfStrokeWidth = strokeWidth / 2;
				rectF2.inset(strokeWidthOffset + halfStrokeWidth, strokeWidthOffset + halfStrokeWidth);
				RectF rectF3 = new RectF(rectF2);
				float min = Math.min(rectF2.width(), rectF2.height());
				ApduDocumentHelper.insetHorizontally(rectF3, min);
				ApduDocumentHelper.insetVertically(rectF3, min);
				// Angle 0 is three o'clock and sweeps run clockwise, so this is an open arc of one
				// third of a turn starting at the right side.
				canvas.drawArc(rectF3, 0.0f, 120.0f, false, paint);
				break;
			case 3:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				super.onDraw(canvas);
				
				RectF rectF4 = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
				// Inset by a quarter on each side, so the plus sign spans the middle half of the
				// view.
				rectF4.inset(rectF4.width() / 4.0f, rectF4.height() / 4.0f);
				Paint paint5 = (Paint) this.paint;
				canvas.drawLine(rectF4.left, rectF4.centerY(), rectF4.right, rectF4.centerY(), paint5);
				canvas.drawLine(rectF4.centerX(), rectF4.bottom, rectF4.centerX(), rectF4.top, paint5);
				break;
			case 6:
				Intrinsics.checkParameterNotNull("canvas", canvas);
				
				RectF rectF6 = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
				Paint paint6 = (Paint) this.paint;
				float strokeWidthOffset3 = (float) 1;
				float halfStrokeWidth2 = paint6.getStrokeWidth() / 2.0f;
				float strokeWidthOffset4 = (float) 1;
				rectF6.inset(strokeWidthOffset3 + halfStrokeWidth2, strokeWidthOffset4 + (paint6.getStrokeWidth() / 2.0f));
				
				RectF inner = new RectF(rectF6);
				// A one-sixth inset on each side leaves a centred circle two thirds the width of
				// rectF6, with radius width/3.
				inner.inset(rectF6.width() / 6.0f, rectF6.height() / 6.0f);
				
				canvas.drawOval(inner, paint6);
				
				// Handle starts on the circle's edge at 45 degrees and runs to the bottom-right corner.
				float offset = 1.0f / ((float) Math.sqrt(2.0f) * 3.0f);
				// For a width of 60 the offset is about 0.2357, so x1 is left plus about 44.1, on
				// the circle at 45 degrees.
				float x1 = rectF6.width() * (offset + 0.5f) + rectF6.left;
				float y1 = rectF6.height() * (offset + 0.5f) + rectF6.top;
				float x2 = rectF6.right;
				float y2 = rectF6.bottom;
				
				canvas.drawLine(x1, y1, x2, y2, paint6);
				break;
			
			// Kind 7 and any unlisted kind draw nothing of their own.
			default:
				super.onDraw(canvas);
				break;
		}
    }
}
