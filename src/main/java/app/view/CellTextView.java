/*
 * Shows a string as a row of one-character TextView cells and makes the cell at the first
 * padding-glyph position blink while the view is selected. setText grows or trims the cell list to
 * the text length, writes one character per cell and picks the blink index. The two TextViews
 * built in the constructor are never added as children: they hold the shared text color and tint
 * color, and onMeasure measures them to get the fixed cell size. Colors, appearance and selection
 * are re-applied to every cell through refreshCellColors, refreshTextAppearance and
 * setSelectedIndex.
 */
package app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CellTextView extends ViewGroup {
    /**
     * Index of the blinking cell, or null when no cell blinks; it must stay inside cells, because
     * setSelectedIndex reads cells.get on it.
     */
    public Integer selectedIndex;
    /**
     * Running blink animation on the selected cell; it is cancelled and replaced each time
     * setSelectedIndex runs.
     */
    public ObjectAnimator blinkAnimator;
    /**
     * Holds the text color (getTextColor reads it back), and its "0" sets the digit half of the
     * fixed cell size.
     */
    public final TextView digitView;
    /**
     * Holds the tint color and the padding glyph as its text; getPaddedGlyph reads the first
     * character.
     */
    public final TextView paddingView;
    /**
     * Child TextViews, one per character of text, in left-to-right order and kept in step with the
     * view hierarchy by setText.
     */
    public final ArrayList cells;
    public String text;
    public int textAppearance;

    public CellTextView(Context context) {
        super(context);
        TextView digit = new TextView(context);
        digit.setGravity(Gravity.CENTER);
        digit.setSingleLine(true);
        digit.setText("0");
        this.digitView = digit;
        TextView padding = new TextView(context);
        padding.setGravity(Gravity.CENTER);
        padding.setSingleLine(true);
        padding.setTextColor(-16776961);
        padding.setText("_");
        this.paddingView = padding;
        this.cells = new ArrayList();
        this.text = "";
        this.textAppearance = android.R.style.TextAppearance_Material_Medium;
        refreshTextAppearance();
    }

    /**
     * Cancels any running blink and sets the old cell's alpha back to 1, then starts a new blink
     * on the given index, but only while the view is selected.
     */
    public final void setSelectedIndex(Integer value) {
        ObjectAnimator previousAnimator = this.blinkAnimator;
        if (previousAnimator != null) {
            previousAnimator.cancel();
        }

        this.blinkAnimator = null;
        Integer previousIndex = this.selectedIndex;
        ArrayList cells = this.cells;
        if (previousIndex != null) {
            ((TextView) cells.get(previousIndex)).setAlpha(1.0F);
        }

        this.selectedIndex = value;
        if (this.isSelected()) {
            Integer index = this.selectedIndex;
            if (index != null) {
                int n = index;
                cells.size();
                // Keyframes 1, 0, 0 with REVERSE and INFINITE repeats: over each 500 ms the cell
                // fades out and holds near invisible, then comes back the same way.
                ObjectAnimator animator = ObjectAnimator.ofFloat(cells.get(n), "alpha", 1.0F, 0.0F, 0.0F);
                animator.setRepeatMode(2);
                animator.setRepeatCount(-1);
                animator.setDuration(500L);
                animator.setInterpolator(new LinearInterpolator());
                this.blinkAnimator = animator;
                animator.start();
            }
        }

    }

    /**
     * While selected, a cell whose first character equals the padding glyph gets the tint color,
     * and every other cell gets the text color; when not selected, all cells use the text color.
     */
    public final void refreshCellColors() {
        Iterator iterator = this.cells.iterator();

        while (iterator.hasNext()) {
            TextView cell = (TextView) iterator.next();
            int color;
            if (this.isSelected()) {
                CharSequence cellText = cell.getText();
                Intrinsics.checkNotNullExpressionValue(cellText, "getText(...)");
                // An empty cell gives null here, so it never counts as a padding cell.
                Character first = cellText.length() == 0 ? null : cellText.charAt(0);
                char padChar = this.getPaddedGlyph();
                color = first != null && first == padChar ? this.getTintColor() : this.getTextColor();
            } else {
                color = this.getTextColor();
            }

            cell.setTextColor(color);
        }

    }

    /**
     * Applies textAppearance to both template views and all cells, then puts the colors back.
     */
    public final void refreshTextAppearance() {
        // Colors are read before the style is applied, since a style may replace the text color of
        // the views it is applied to.
        int textColor = this.getTextColor();
        int tintColor = this.getTintColor();
        this.digitView.setTextAppearance(this.textAppearance);
        this.paddingView.setTextAppearance(this.textAppearance);
        this.digitView.setTextColor(textColor);
        this.paddingView.setTextColor(tintColor);
        Iterator iterator = this.cells.iterator();

        while (iterator.hasNext()) {
            ((TextView) iterator.next()).setTextAppearance(this.textAppearance);
        }

        this.refreshCellColors();
    }

    /**
     * Falls back to '_' when the padding view's text is empty.
     */
    public final char getPaddedGlyph() {
        CharSequence glyphText = this.paddingView.getText();
        Intrinsics.checkNotNullExpressionValue(glyphText, "getText(...)");
        Character first = glyphText.length() == 0 ? null : glyphText.charAt(0);
        return first != null ? first : '_';
    }

    public final String getText() {
        return this.text;
    }

    public final int getTextAppearance() {
        return this.textAppearance;
    }

    public final int getTextColor() {
        return this.digitView.getCurrentTextColor();
    }

    public final int getTintColor() {
        return this.paddingView.getCurrentTextColor();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Row width is the sum of the measured cell widths; row height is the tallest of the cells
        // and the two template views.
        int lineHeight = Math.max(this.digitView.getMeasuredHeight(), this.paddingView.getMeasuredHeight());
        Iterator iterator = this.cells.iterator();

        int lineWidth = 0;
        while (iterator.hasNext()) {
            TextView cell = (TextView) iterator.next();
            lineWidth += cell.getMeasuredWidth();
            if (lineHeight < cell.getMeasuredHeight()) {
                lineHeight = cell.getMeasuredHeight();
            }
        }

        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout math runs in dp; each pixel value goes through pxToDpInt with the view's context.
        float lineWidthDp = AppUtilsKt.pxToDpInt(context, lineWidth);
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        float lineHeightDp = AppUtilsKt.pxToDpInt(context1, lineHeight);
        DPSize line = new DPSize(lineWidthDp, lineHeightDp);
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float frameWidth = AppUtilsKt.pxToDpInt(context2, this.getWidth());
        Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float frameHeight = AppUtilsKt.pxToDpInt(context3, this.getHeight());
        DPRect frame = new DPRect(frameWidth, frameHeight);
        DPRect rect = ViewUtils.withSize(frame, line);
        // Centers the row horizontally: a 200 dp frame and a 120 dp row give originX = (200 − 120)
        // / 2 + origin = 40 dp past the frame origin.
        rect.originX = (frame.sizeWidth - rect.sizeWidth) / (float) 2 + rect.originX;
        // originY comes from ConstraintUtils.scaleValue with both heights and a factor of 2.
        rect.originY = ConstraintUtils.scaleValue(frame.sizeHeight, rect.sizeHeight, (float) 2, rect.originY);
        float currentWidth = 0.0F;
        iterator = this.cells.iterator();

        // Cells are placed left to right, each starting where the previous one ended, with originY
        // set by scaleValue from the row and cell heights.
        while (iterator.hasNext()) {
            TextView cell = (TextView) iterator.next();
            Context widthContext = cell.getContext();
            float width = ConstraintUtils.measuredWidthInDp(widthContext, "getContext(...)", cell, widthContext);
            Context heightContext = cell.getContext();
            float height = ConstraintUtils.measuredHeightInDp(heightContext, "getContext(...)", cell, heightContext);
            DPRect cellRect = ViewUtils.withSize(rect, new DPSize(width, height));
            cellRect.originX += currentWidth;
            cellRect.originY = ConstraintUtils.scaleValue(rect.sizeHeight, cellRect.sizeHeight, (float) 2, cellRect.originY);
            DataUtils2.layoutInRect(cell, cellRect);
            currentWidth += cellRect.sizeWidth;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both template views are measured with an UNSPECIFIED spec of 0, so they take their
        // natural size.
        int emptySpec = MeasureSpec.makeMeasureSpec(0, 0);
        this.digitView.measure(emptySpec, emptySpec);
        this.paddingView.measure(emptySpec, emptySpec);
        // The fixed cell size is the larger of the "0" view and the padding-glyph view in each
        // direction.
        int cellWidth = Math.max(this.digitView.getMeasuredWidth(), this.paddingView.getMeasuredWidth());
        int cellHeight = Math.max(this.digitView.getMeasuredHeight(), this.paddingView.getMeasuredHeight());
        int contentWidth = 0;
        // Height starts at the fixed cell height, so with no cells the view still asks for one
        // cell's height and zero width.
        int contentHeight = cellHeight;
        Iterator iterator = this.cells.iterator();

        while (iterator.hasNext()) {
            TextView cell = (TextView) iterator.next();
            // Padding glyphs and single digits get the fixed cell size, anything else its natural size.
            boolean fixedSize;
            if (Intrinsics.areEqual(cell.getText(), this.paddingView.getText())) {
                fixedSize = true;
            } else {
                CharSequence cellText = cell.getText();
                Intrinsics.checkNotNullExpressionValue(cellText, "getText(...)");
                Integer digitCount;
                int index = 0;
                int count = 0;
                // Counts digits and gives null at the first non-digit: "7" gives 1 (fixed), "12"
                // gives 2 and "" gives 0 (both natural), "a" gives null (natural).
                while (true) {
                    if (index < cellText.length()) {
                        if (Character.isDigit(cellText.charAt(index))) {
                            count++;
                            index++;
                            continue;
                        }
                        digitCount = null;
                    } else {
                        digitCount = count;
                    }
                    break;
                }
                fixedSize = digitCount != null && digitCount == 1;
            }

            int cellWidthSpec;
            int cellHeightSpec;
            if (fixedSize) {
                // EXACTLY specs, so a digit and a padding glyph take the same slot and swapping
                // one for the other does not change the row width.
                cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, 1073741824);
                cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, 1073741824);
            } else {
                cellHeightSpec = emptySpec;
                cellWidthSpec = cellHeightSpec;
            }

            cell.measure(cellWidthSpec, cellHeightSpec);
            contentWidth += cell.getMeasuredWidth();
            if (contentHeight < cell.getMeasuredHeight()) {
                contentHeight = cell.getMeasuredHeight();
            }
        }

        // Final size is the summed width and tallest height, resolved against the parent's specs.
        this.setMeasuredDimension(ViewHelpers.resolveSize(contentWidth, widthMeasureSpec), ViewHelpers.resolveSize(contentHeight, heightMeasureSpec));
    }

    /**
     * After the glyph changes, setText("") removes all cells if the text was not already empty, so
     * the next setText rebuilds them against the new glyph.
     */
    public final void setPaddedGlyph(char value) {
        this.paddingView.setText(String.valueOf(value));
        this.setText("");
    }

    /**
     * The selected state drives both the colors and whether the blink runs, so both are recomputed
     * with the current index.
     */
    @Override
    public void setSelected(boolean value) {
        super.setSelected(value);
        this.refreshCellColors();
        this.setSelectedIndex(this.selectedIndex);
    }

    /**
     * Does nothing when the text is unchanged; otherwise it resizes cells to one per character,
     * writes the characters and requests layout only when a cell's width may change.
     */
    public final void setText(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (!Intrinsics.areEqual(this.text, value)) {
            this.text = value;
            Integer selection = null;
            // Stops the blink before any cell is removed, so the old index still points at an
            // existing cell when its alpha is reset.
            this.setSelectedIndex(null);
            ArrayList cells = this.cells;
            boolean layoutNeeded;
            // Surplus cells are removed from the view group first and then dropped from the list,
            // keeping both in step.
            if (this.text.length() < cells.size()) {
                int removal = this.text.length();
                int size = cells.size();
                for (; removal < size; removal++) {
                    this.removeView((View) cells.get(removal));
                }

                cells.subList(this.text.length(), cells.size()).clear();
                layoutNeeded = true;
            } else {
                layoutNeeded = false;
            }

            if (cells.size() < this.text.length()) {
                // One new empty cell is added for each element of the range; the value from
                // nextInt is not used.
                Iterator newIndex = AppUtilsKt.reverseRange(cells.size(), this.text.length()).iterator();

                while (newIndex.hasNext()) {
                    ((app.util.range.IntProgressionIterator) newIndex).nextInt();
                    TextView view = new TextView(this.getContext());
                    view.setGravity(Gravity.CENTER);
                    view.setSingleLine(true);
                    view.setTextAppearance(this.textAppearance);
                    this.addView(view);
                    cells.add(view);
                }

                layoutNeeded = true;
            }

            String newText = this.text;
            for (int index = 0; index < newText.length(); index++) {
                char element = newText.charAt(index);
                // The first position holding the padding glyph becomes the blink index: with glyph
                // '_', "12_4_" selects 2.
                if (selection == null && element == this.getPaddedGlyph()) {
                    selection = index;
                }

                char existingChar;
                // A cell whose text is not one character long, such as a new empty cell, is
                // treated as holding a space.
                if (((TextView) cells.get(index)).getText().length() == 1) {
                    CharSequence existingText = ((TextView) cells.get(index)).getText();
                    Intrinsics.checkNotNullExpressionValue(existingText, "getText(...)");
                    if (existingText.length() == 0) {
                        throw new NoSuchElementException("Char sequence is empty.");
                    }
                    existingChar = existingText.charAt(0);
                } else {
                    existingChar = ' ';
                }

                // Only digits and the padding glyph are measured at the fixed size, so layout is
                // needed whenever the old or new character is anything else.
                if (element != this.getPaddedGlyph() && !Character.isDigit(element)
                        || existingChar != this.getPaddedGlyph() && !Character.isDigit(existingChar)) {
                    layoutNeeded = true;
                }

                ((TextView) cells.get(index)).setText(String.valueOf(element));
            }

            // Colors are refreshed after all characters are written, because padding cells are
            // told apart by their new text.
            this.refreshCellColors();
            this.setSelectedIndex(selection);
            if (layoutNeeded) {
                this.requestLayout();
            }

        }
    }

    public final void setTextAppearance(int value) {
        this.textAppearance = value;
        this.refreshTextAppearance();
    }

    public final void setTextColor(int value) {
        this.digitView.setTextColor(value);
        this.refreshCellColors();
    }

    public final void setTintColor(int value) {
        this.paddingView.setTextColor(value);
        this.refreshCellColors();
    }
}
