/*
 * Holds a 2D affine transform as six public doubles: m00, m01, m10 and m11 form the linear part,
 * and m02, m12 are the translation. makeTranslation builds an instance and toArray exports it.
 * equals and hashCode compare all six fields exactly. clone gives a field-for-field copy through
 * Object.clone.
 */
package app.geometry;

import java.io.Serializable;

public final class AffineMatrix implements Cloneable, Serializable {
    public double m00;
    public double m10;
    public double m01;
    public double m11;
    public double m02;
    public double m12;

    /**
     * The linear part ends up as identity and the offset as (tx, ty), so a point (x, y) maps to (x
     * + tx, y + ty); for example, makeTranslation(3, -2) moves (1, 1) to (4, -1).
     */
    public static AffineMatrix makeTranslation(double tx, double ty) {
        AffineMatrix affineMatrix = new AffineMatrix();
        affineMatrix.m11 = 1.0;
        affineMatrix.m00 = 1.0;
        affineMatrix.m12 = 0.0;
        affineMatrix.m02 = 0.0;
        affineMatrix.m01 = 0.0;
        affineMatrix.m10 = 0.0;
        affineMatrix.m11 = 1.0;
        affineMatrix.m00 = 1.0;
        affineMatrix.m10 = 0.0;
        affineMatrix.m01 = 0.0;
        affineMatrix.m02 = tx;
        affineMatrix.m12 = ty;
        return affineMatrix;
    }

    /**
     * Writes in column order m00, m10, m01, m11, then the translation. A four-element array gets
     * only the linear part, so the array needs length 4 or at least 6.
     */
    public final void toArray(double[] matrix) {
        matrix[0] = this.m00;
        matrix[1] = this.m10;
        matrix[2] = this.m01;
        matrix[3] = this.m11;
        if (matrix.length > 4) {
            matrix[4] = this.m02;
            matrix[5] = this.m12;
        }
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new InternalError();
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AffineMatrix) {
            AffineMatrix affineMatrix = (AffineMatrix) obj;
            // Double == makes 0.0 equal -0.0, and a NaN field never matches another instance.
            if (this.m00 == affineMatrix.m00 && this.m01 == affineMatrix.m01 && this.m02 == affineMatrix.m02 && this.m10 == affineMatrix.m10 && this.m11 == affineMatrix.m11 && this.m12 == affineMatrix.m12) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Consistent with equals: 0.0 and -0.0 hash alike.
     */
    public final int hashCode() {
        long bits = hashBits(this.m00);
        bits = bits * 31 + hashBits(this.m01);
        bits = bits * 31 + hashBits(this.m02);
        bits = bits * 31 + hashBits(this.m10);
        bits = bits * 31 + hashBits(this.m11);
        bits = bits * 31 + hashBits(this.m12);
        // Folds the 64-bit accumulator into an int by XOR-ing its high and low halves.
        return (int) (bits ^ (bits >>> 32));
    }

    private static long hashBits(double value) {
        // Under IEEE rounding, -0.0 + 0.0 is +0.0, so both zeros give the same bits.
        return Double.doubleToLongBits(value + 0.0);
    }

    public final String toString() {
        return getClass().getName() + "[[" + this.m00 + ", " + this.m01 + ", " + this.m02 + "], [" + this.m10 + ", " + this.m11 + ", " + this.m12 + "]]";
    }
}
