/*
 * Carries the settings a shape drawable shares through its constant state: shape appearance,
 * padding, elevation overlay, stroke width, tint lists and mode, scale, alpha, shadow,
 * translation, zoom and paint style. One constructor sets defaults around a given shape
 * appearance; the other copies an existing state field by field. newDrawable wraps this state in a
 * CandidateState and marks it as created from state.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.display.DisplayConfig;
import com.google.android.material.shape.ShapeAppearanceModel;

public class MaterialShapeDrawableState extends Drawable.ConstantState {
  public ShapeAppearanceModel shapeAppearance;
  public Rect padding;
  public DisplayConfig elevationOverlay;
  public float strokeWidth;
  public ColorStateList fillTintList;
  public ColorStateList strokeTintList;
  public PorterDuff.Mode tintMode;
  public ColorStateList tintList;
  public float scale;
  public float alphaScale;
  public int alpha;
  public int shadowRadius;
  public float translationX;
  public float translationY;
  public int zoom;
  public Paint.Style paintStyle;

  /**
   * Defaults are no padding or tints, SRC_IN tinting, scale and alpha scale of 1, full alpha 255,
   * no translation, zoom or shadow, and FILL_AND_STROKE painting.
   */
  public MaterialShapeDrawableState(ShapeAppearanceModel shapeAppearance){
    this.padding = null;
    this.strokeWidth = 0.0F;
    this.fillTintList = null;
    this.strokeTintList = null;
    this.tintList = null;
    this.tintMode = PorterDuff.Mode.SRC_IN;
    this.padding = null;
    this.scale = 1.0F;
    this.alphaScale = 1.0F;
    this.alpha = 255;
    this.translationX = 0.0F;
    this.translationY = 0.0F;
    this.zoom = 0;
    this.shadowRadius = 0;
    this.paintStyle = Paint.Style.FILL_AND_STROKE;

    this.shapeAppearance = shapeAppearance;
    this.elevationOverlay = null;
  }

  /**
   * Fields are first reset to the same defaults, then overwritten from other; reference fields
   * such as the shape appearance, overlay and tint lists end up pointing at the same objects as
   * other.
   */
  public MaterialShapeDrawableState(MaterialShapeDrawableState other) {
    this.padding = null;
    this.strokeWidth = 0.0F;
    this.fillTintList = null;
    this.strokeTintList = null;
    this.tintList = null;
    this.tintMode = PorterDuff.Mode.SRC_IN;
    this.padding = null;
    this.scale = 1.0F;
    this.alphaScale = 1.0F;
    this.alpha = 255;
    this.translationX = 0.0F;
    this.translationY = 0.0F;
    this.zoom = 0;
    this.shadowRadius = 0;
    this.paintStyle = Paint.Style.FILL_AND_STROKE;
    this.shapeAppearance = other.shapeAppearance;
    this.elevationOverlay = other.elevationOverlay;
    this.strokeWidth = other.strokeWidth;
    this.fillTintList = other.fillTintList;
    this.strokeTintList = other.strokeTintList;
    this.tintMode = other.tintMode;
    this.tintList = other.tintList;
    this.alpha = other.alpha;
    this.scale = other.scale;
    this.shadowRadius = other.shadowRadius;
    this.alphaScale = other.alphaScale;
    this.translationX = other.translationX;
    this.translationY = other.translationY;
    this.zoom = other.zoom;
    this.paintStyle = other.paintStyle;
    // Padding alone gets its own new Rect, so later edits to this state's padding leave the source
    // untouched; a null source padding stays null.
    if (other.padding != null) {
      this.padding = new Rect(other.padding);
    }

  }

  @Override
  public Drawable newDrawable() {
    CandidateState drawable = new CandidateState(this);
    // The flag is set after the constructor returns, so the CandidateState constructor still sees
    // its initial value.
    drawable.createdFromState = true;
    return drawable;
  }

  @Override
  public final int getChangingConfigurations() {
    // Returning 0 declares that this state depends on no configuration changes.
    return 0;
  }
}
