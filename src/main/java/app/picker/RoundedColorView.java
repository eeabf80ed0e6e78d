package app.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.EnumSet;

import app.events.Corner;
import app.list.SurfaceHelpersKt;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util5.LayoutUtils;

/**
 * A filled rounded rectangle. Its fill is the brand colour when brand coloured, else the colour of
 * its status (setColor), else the colour of its background role; with none of them it draws
 * nothing. Without a corner radius the shape is a pill; only the chosen corners are rounded. A
 * disabled view draws at half opacity.
 */
public final class RoundedColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private DialogAction color;
    private ItemRole backgroundRole;
    private boolean brandColored;
    private Float cornerRadius;
    private EnumSet<Corner> roundedCorners = EnumSet.allOf(Corner.class);

    public RoundedColorView(Context context) {
        super(context);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public final DialogAction getColor() {
        return this.color;
    }

    /** Null leaves the fill to the background role. */
    public final void setColor(DialogAction color) {
        this.color = color;
        invalidate();
    }

    public final void setBackgroundColor(ItemRole role) {
        this.backgroundRole = role;
        invalidate();
    }

    public final void setBrandColored(boolean brandColored) {
        this.brandColored = brandColored;
        invalidate();
    }

    /** Null gives the pill shape: half the shorter side. */
    public final void setCornerRadius(Float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public final void setCornerRadius(float radius) {
        setCornerRadius(Float.valueOf(radius));
    }

    public final void setRoundedCorners(EnumSet<Corner> corners) {
        this.roundedCorners = EnumSet.copyOf(corners);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private Integer fillColor() {
        Context context = getContext();
        if (this.brandColored) {
            return StatusUiUtils.getStatusColor(context, DialogAction.DO);
        }
        if (this.color != null) {
            return StatusUiUtils.getStatusColor(context, this.color);
        }
        if (this.backgroundRole != null) {
            return StatusUiUtils.getBackgroundColor(context, this.backgroundRole);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Integer fill = fillColor();
        if (fill == null) {
            return;
        }
        this.paint.setColor(isEnabled() ? fill : LayoutUtils.withAlpha(fill, 0.5f));
        this.bounds.set(0f, 0f, getWidth(), getHeight());
        Path path = SurfaceHelpersKt.roundedRectPath(this.bounds, this.cornerRadius, this.roundedCorners);
        canvas.drawPath(path, this.paint);
    }
}
