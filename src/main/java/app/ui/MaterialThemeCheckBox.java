/*
 * Check box that can tint its button with colours derived from three theme attributes. The tint
 * list is built on first use and then reused. setUseMaterialThemeColors switches between that list
 * and no tint, and onAttachedToWindow reapplies it when the flag is set but no tint is present.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.util5.ColorInsetUtilsKt;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class MaterialThemeCheckBox extends AppCompatCheckBox {
    /**
     * Order matters here. A ColorStateList takes the first matching set, and a negated attribute
     * matches only when that state is off. The four rows pair in order with the four entries of
     * the colour array.
     */
    public static final int[][] checkedStates = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialTheme;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[] colors = new int[4];
            int checkedColor = ColorInsetUtilsKt.getViewThemeColor(this, 2130903271);
            int uncheckedColor = ColorInsetUtilsKt.getViewThemeColor(this, 2130903290);
            int baseColor = ColorInsetUtilsKt.getViewThemeColor(this, 2130903313);
            // Enabled and checked uses the checked colour at factor 1.0, and enabled and unchecked
            // uses the unchecked colour at 0.54. Both disabled rows use the unchecked colour at
            // 0.38, each blended with the base colour.
            colors[0] = ColorInsetUtilsKt.blendColors(1.0f, baseColor, checkedColor);
            colors[1] = ColorInsetUtilsKt.blendColors(0.54f, baseColor, uncheckedColor);
            colors[2] = ColorInsetUtilsKt.blendColors(0.38f, baseColor, uncheckedColor);
            colors[3] = ColorInsetUtilsKt.blendColors(0.38f, baseColor, uncheckedColor);
            this.materialTintList = new ColorStateList(checkedStates, colors);
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialTheme && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialTheme = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
