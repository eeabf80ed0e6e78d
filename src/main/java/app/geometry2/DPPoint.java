/*
 * Float x and y pair with Float.compare-based equality, a hash that folds both fields with
 * multiplier 31, and a readable toString.
 */
package app.geometry2;

public final class DPPoint {
	public DPPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DPPoint)) {
			return false;
		}
		DPPoint other = (DPPoint) obj;
		if (Float.compare(x, other.x) != 0) {
			return false;
		}
		if (Float.compare(y, other.y) != 0) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Example: x 0f and y 0f hash to 0, since Float.hashCode(0f) is 0.
		int val = Float.hashCode(x) * 31;
		return Float.hashCode(y) + val;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("DPPoint(x=");
		sb.append(x);
		sb.append(", y=");
		sb.append(y);
		sb.append(")");
		return sb.toString();
	}

	public float x;
	public final float y;
}
