/*
 * Mutable width and height pair in floats with value equality, hashing, toString and a copy
 * factory. The no-argument form is a zero size.
 */
package app.geometry2;

public final class DPSize {

	public DPSize() {
		this(0.0f, 0.0f);
	}

	public DPSize(float top, float bottom) {
		// The parameter named top becomes width, and bottom becomes height.
		this.width = top;
		this.height = bottom;

	}

	public static DPSize copy(DPSize v) {
		return new DPSize(v.width, v.height);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DPSize)) {
			return false;
		}
		DPSize other = (DPSize) obj;
		if (Float.compare(width, other.width) != 0) {
			return false;
		}
		if (Float.compare(height, other.height) != 0) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Example: width 0f and height 0f hash to 0, since Float.hashCode(0f) is 0.
		int val = Float.hashCode(width) * 31;
		return Float.hashCode(height) + val;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("DPSize(width=");
		sb.append(width);
		sb.append(", height=");
		sb.append(height);
		sb.append(")");
		return sb.toString();
	}

	public float width;
	public float height;

}
