/*
 * Holds 22 public, mutable float coordinates that the constructor sets in declaration order, with
 * value semantics built on them. equals compares every field with Float.compare, and hashCode
 * mixes every field in the same order, so equal objects always hash alike. toString prints each
 * field by name, which makes two outlines easy to compare in logs. Because the fields stay
 * writable, changing one after the object has been stored as a hash key changes its hash, and a
 * set or map will then miss it.
 */
package app.liquid;

/**
 * The 11 points of the liquid bubble's outline, in px: the tip, the start and end of its base,
 * the points it passes through and the Bezier control points of its curves. Liquid views move
 * between two sets of them by interpolating each value.
 */
public final class ControlPoints {
    /**
     * Fields come in X/Y pairs, and the constructor, equals, hashCode and toString all list them
     * in this same order; a new field must be added to all four.
     */
    public float tipX;
    public float tipY;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float exitX;
    public float exitY;
    public float secondX;
    public float secondY;
    public float thirdX;
    public float thirdY;
    public float entryX;
    public float entryY;
    public float tipInControlX;
    public float tipInControlY;
    public float entryControlX;
    public float entryControlY;
    public float tipOutControlX;
    public float tipOutControlY;
    public float exitControlX;
    public float exitControlY;

    /**
     * Takes all 22 floats positionally, so two swapped arguments still compile; match the argument
     * order to the field order exactly.
     */
    public ControlPoints(float tipX, float tipY, float startX, float startY, float endX, float endY, float exitX, float exitY, float secondX, float secondY, float thirdX, float thirdY, float entryX, float entryY, float tipInControlX, float tipInControlY, float entryControlX, float entryControlY, float tipOutControlX, float tipOutControlY, float exitControlX, float exitControlY) {
        this.tipX = tipX;
        this.tipY = tipY;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.exitX = exitX;
        this.exitY = exitY;
        this.secondX = secondX;
        this.secondY = secondY;
        this.thirdX = thirdX;
        this.thirdY = thirdY;
        this.entryX = entryX;
        this.entryY = entryY;
        this.tipInControlX = tipInControlX;
        this.tipInControlY = tipInControlY;
        this.entryControlX = entryControlX;
        this.entryControlY = entryControlY;
        this.tipOutControlX = tipOutControlX;
        this.tipOutControlY = tipOutControlY;
        this.exitControlX = exitControlX;
        this.exitControlY = exitControlY;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut: the same instance is equal without comparing any field.
        if (this == other) {
            return true;
        }
        // Also returns false for null. The class is final, so instanceof here acts as an
        // exact-class check and keeps equals symmetric.
        if (!(other instanceof ControlPoints)) {
            return false;
        }
        ControlPoints p = (ControlPoints) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode, so equals and hashCode agree even on those values.
        return Float.compare(tipX, p.tipX) == 0 && Float.compare(tipY, p.tipY) == 0 && Float.compare(startX, p.startX) == 0 && Float.compare(startY, p.startY) == 0 && Float.compare(endX, p.endX) == 0 && Float.compare(endY, p.endY) == 0 && Float.compare(exitX, p.exitX) == 0 && Float.compare(exitY, p.exitY) == 0 && Float.compare(secondX, p.secondX) == 0 && Float.compare(secondY, p.secondY) == 0 && Float.compare(thirdX, p.thirdX) == 0 && Float.compare(thirdY, p.thirdY) == 0 && Float.compare(entryX, p.entryX) == 0 && Float.compare(entryY, p.entryY) == 0 && Float.compare(tipInControlX, p.tipInControlX) == 0 && Float.compare(tipInControlY, p.tipInControlY) == 0 && Float.compare(entryControlX, p.entryControlX) == 0 && Float.compare(entryControlY, p.entryControlY) == 0 && Float.compare(tipOutControlX, p.tipOutControlX) == 0 && Float.compare(tipOutControlY, p.tipOutControlY) == 0 && Float.compare(exitControlX, p.exitControlX) == 0 && Float.compare(exitControlY, p.exitControlY) == 0;
    }

    @Override
    public int hashCode() {
        // Starts at 0, then folds in each field as 31 * result + hash. For example, with tipX =
        // 1.0f, Float.hashCode gives 1065353216, so result is 1065353216 after the first step.
        // Later steps overflow int and wrap silently, which is expected.
        int result = 0;
        result = 31 * result + Float.hashCode(tipX);
        result = 31 * result + Float.hashCode(tipY);
        result = 31 * result + Float.hashCode(startX);
        result = 31 * result + Float.hashCode(startY);
        result = 31 * result + Float.hashCode(endX);
        result = 31 * result + Float.hashCode(endY);
        result = 31 * result + Float.hashCode(exitX);
        result = 31 * result + Float.hashCode(exitY);
        result = 31 * result + Float.hashCode(secondX);
        result = 31 * result + Float.hashCode(secondY);
        result = 31 * result + Float.hashCode(thirdX);
        result = 31 * result + Float.hashCode(thirdY);
        result = 31 * result + Float.hashCode(entryX);
        result = 31 * result + Float.hashCode(entryY);
        result = 31 * result + Float.hashCode(tipInControlX);
        result = 31 * result + Float.hashCode(tipInControlY);
        result = 31 * result + Float.hashCode(entryControlX);
        result = 31 * result + Float.hashCode(entryControlY);
        result = 31 * result + Float.hashCode(tipOutControlX);
        result = 31 * result + Float.hashCode(tipOutControlY);
        result = 31 * result + Float.hashCode(exitControlX);
        result = 31 * result + Float.hashCode(exitControlY);
        return result;
    }

    @Override
    public String toString() {
        // Java's float-to-string conversion prints -0.0 and NaN as written, so outlines that are
        // unequal only through those values also look different here.
        return "ControlPoints(tipX=" + tipX + ", tipY=" + tipY + ", startX=" + startX + ", startY=" + startY + ", endX=" + endX + ", endY=" + endY + ", exitX=" + exitX + ", exitY=" + exitY + ", secondX=" + secondX + ", secondY=" + secondY + ", thirdX=" + thirdX + ", thirdY=" + thirdY + ", entryX=" + entryX + ", entryY=" + entryY + ", tipInControlX=" + tipInControlX + ", tipInControlY=" + tipInControlY + ", entryControlX=" + entryControlX + ", entryControlY=" + entryControlY + ", tipOutControlX=" + tipOutControlX + ", tipOutControlY=" + tipOutControlY + ", exitControlX=" + exitControlX + ", exitControlY=" + exitControlY + ")";
    }
}
