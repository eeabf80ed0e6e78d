package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;

/**
 * The light of the passport scanner. Kind 1 is the sunbeam, a round glow that fades out towards
 * its edge; kind 0 is the ray, a band of light that rises from the bottom edge and fades out
 * towards the top. Both are drawn in the status colour of the scanner.
 */
public final class BeamView extends View {
    public final int kind;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BeamView(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = StatusUiUtils.getStatusColor(getContext(), DialogAction.DO);
        int clear = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        if (kind == 1) {
            float radius = Math.max(1.0f, Math.min(w, h) / 2.0f);
            paint.setShader(new RadialGradient(w / 2.0f, h / 2.0f, radius, color, clear, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(new LinearGradient(0.0f, h, 0.0f, 0.0f, color, clear, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (kind == 1) {
            canvas.drawCircle(w / 2.0f, h / 2.0f, Math.min(w, h) / 2.0f, paint);
        } else {
            canvas.drawRect(0.0f, 0.0f, w, h, paint);
        }
    }
}
