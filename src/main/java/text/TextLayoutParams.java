/*
 * Holds the paint, text direction, break strategy and hyphenation frequency that shape a text
 * layout, and gives them value semantics. An instance is built either from those four parts or
 * from existing PrecomputedText.Params. equals, hashCode and toString then read the paint's text
 * attributes one by one, so two holders with distinct paints but matching attributes count as
 * equal.
 */
package text;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import app.preview.PlatformCompat;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final TextDirectionHeuristic direction;
    public final int hyphenationFrequency;
    public final TextPaint paint;

    /**
     * On API 29 (Q) and later the four values are also passed through a params builder from
     * PlatformCompat before being stored. On older releases they are only stored.
     */
    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic direction, int b, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlatformCompat.buildPrecomputedParams(PlatformCompat.createPrecomputedParams(paint).setBreakStrategy(b).setHyphenationFrequency(hyphenationFrequency).setTextDirection(direction));
        }
        this.paint = paint;
        this.direction = direction;
        this.breakStrategy = b;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Takes the paint, direction, break strategy and hyphenation frequency from platform params
     * instead of receiving them separately.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // The cheap integer checks run first. The paint check below covers size, scale, skew,
        // letter spacing, font feature settings (null-tolerant through TextUtils.equals), flags,
        // locales and elegant height.
        if (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency) {
            return false;
        }
        TextPaint textPaint = this.paint;
        if (textPaint.getTextSize() != textLayoutParams.paint.getTextSize() || textPaint.getTextScaleX() != textLayoutParams.paint.getTextScaleX() || textPaint.getTextSkewX() != textLayoutParams.paint.getTextSkewX() || textPaint.getLetterSpacing() != textLayoutParams.paint.getLetterSpacing() || !TextUtils.equals(textPaint.getFontFeatureSettings(), textLayoutParams.paint.getFontFeatureSettings()) || textPaint.getFlags() != textLayoutParams.paint.getFlags() || !textPaint.getTextLocales().equals(textLayoutParams.paint.getTextLocales()) || textPaint.isElegantTextHeight() != textLayoutParams.paint.isElegantTextHeight()) {
            return false;
        }
        // Typeface equality allows a null typeface on either side. Direction is compared by
        // reference, so both sides must hold the same heuristic instance.
        if (textPaint.getTypeface() == null) {
            return textLayoutParams.paint.getTypeface() == null && this.direction == textLayoutParams.direction;
        }
        return textPaint.getTypeface().equals(textLayoutParams.paint.getTypeface()) && this.direction == textLayoutParams.direction;
    }

    /**
     * Hashes every attribute that equals checks except font feature settings. Leaving one out
     * still gives equal objects equal hashes.
     */
    @Override
    public final int hashCode() {
        TextPaint textPaint = this.paint;
        return Objects.hash(Float.valueOf(textPaint.getTextSize()), Float.valueOf(textPaint.getTextScaleX()), Float.valueOf(textPaint.getTextSkewX()), Float.valueOf(textPaint.getLetterSpacing()), Integer.valueOf(textPaint.getFlags()), textPaint.getTextLocales(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    /**
     * Includes variation settings, which equals does not compare, and leaves out font feature
     * settings and flags, which it does.
     */
    @Override
    public final String toString() {
        TextPaint textPaint = this.paint;
        StringBuilder sb = new StringBuilder("{textSize=");
        sb.append(textPaint.getTextSize());
        sb.append(", textScaleX=");
        sb.append(textPaint.getTextScaleX());
        sb.append(", textSkewX=");
        sb.append(textPaint.getTextSkewX());
        sb.append(", letterSpacing=");
        sb.append(textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=");
        sb.append(textPaint.isElegantTextHeight());
        sb.append(", textLocale=");
        sb.append(textPaint.getTextLocales());
        sb.append(", typeface=");
        sb.append(textPaint.getTypeface());
        sb.append(", variationSettings=");
        sb.append(textPaint.getFontVariationSettings());
        sb.append(", textDir=");
        sb.append(this.direction);
        sb.append(", breakStrategy=");
        sb.append(this.breakStrategy);
        sb.append(", hyphenationFrequency=");
        sb.append(this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
