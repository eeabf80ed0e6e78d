/*
 * Value type holding four float insets (left, top, right and bottom) with field-by-field equality,
 * hashing and a readable toString. The mask constructor builds an inset with only left and right
 * set. copy builds a new instance from another's four fields.
 */
package app.geometry2;

import app.hash.StringUtils;

public final class DPInsets {
	public DPInsets(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

	}

	/** No inset on any side. */
	public DPInsets() {
		this(0.0f, 0.0f, 0.0f, 0.0f);
	}

	// Bit 1 of mask zeroes left, bit 4 zeroes right; top and bottom are always 0.
	public DPInsets(float left, float right, int mask) {
		// Example: new DPInsets(8f, 12f, 5) gives left 0 and right 0, because 5 sets both bits 1
		// and 4. A mask of 2 changes nothing.
		this((mask & 1) != 0 ? 0.0f : left, 0.0f, (mask & 4) != 0 ? 0.0f : right, 0.0f);
	}

	public static DPInsets copy(DPInsets p) {
		return new DPInsets(p.left, p.top, p.right, p.bottom);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DPInsets)) {
			return false;
		}
		DPInsets other = (DPInsets) obj;
		// Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
		// equals consistent with Float.hashCode in hashCode.
		if (Float.compare(left, other.left) != 0) {
			return false;
		}
		if (Float.compare(top, other.top) != 0) {
			return false;
		}
		if (Float.compare(right, other.right) != 0) {
			return false;
		}
		if (Float.compare(bottom, other.bottom) != 0) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Uses every field that equals compares, so equal insets give equal hashes.
		int val = Float.hashCode(left) * 31;
		int partial = StringUtils.accumulateHash(top, val, 31);
		int result = StringUtils.accumulateHash(right, partial, 31);
		return Float.hashCode(bottom) + result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("DPInsets(left=");
		sb.append(left);
		sb.append(", top=");
		sb.append(top);
		sb.append(", right=");
		sb.append(right);
		sb.append(", bottom=");
		sb.append(bottom);
		sb.append(")");
		return sb.toString();
	}

	public float left;
	public float top;
	public final float right;
	public float bottom;
}
