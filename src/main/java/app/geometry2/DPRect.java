/*
 * Mutable rectangle stored as an origin and a size in floats, with value equality over all four
 * fields. The two-argument constructor places the size at origin 0,0. copy always keeps the source
 * origin and, depending on the mask, takes width and height from the arguments or from the source.
 * The getters and setters read and write the same public fields.
 */
package app.geometry2;

import app.hash.StringUtils;

public final class DPRect {

	public DPRect(float sizeWidth, float sizeHeight) {
		this(0.0f, 0.0f, sizeWidth, sizeHeight);
	}

	public DPRect(float originX, float originY, float sizeWidth, float sizeHeight) {
		this.originX = originX;
		this.originY = originY;
		this.sizeWidth = sizeWidth;
		this.sizeHeight = sizeHeight;

	}

	// Bit 4 of mask keeps the source width, bit 8 keeps the source height.
	public static DPRect copy(DPRect v, float sizeWidth, float sizeHeight, int mask) {
		// Example: copy(v, 50f, 60f, 4) keeps v's width and takes height 60. Mask 12 keeps both
		// source values and ignores the arguments. No other mask bits are read.
		float width = (mask & 4) != 0 ? v.sizeWidth : sizeWidth;
		float height = (mask & 8) != 0 ? v.sizeHeight : sizeHeight;
		return new DPRect(v.originX, v.originY, width, height);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DPRect)) {
			return false;
		}
		DPRect other = (DPRect) obj;
		// Float.compare makes NaN equal to itself and 0.0f different from -0.0f, matching
		// Float.hashCode.
		if (Float.compare(originX, other.originX) != 0) {
			return false;
		}
		if (Float.compare(originY, other.originY) != 0) {
			return false;
		}
		if (Float.compare(sizeWidth, other.sizeWidth) != 0) {
			return false;
		}
		if (Float.compare(sizeHeight, other.sizeHeight) != 0) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Combines the same four fields equals compares, in the same order, so equal rects hash
		// equally.
		int val = Float.hashCode(originX) * 31;
		int partial = StringUtils.accumulateHash(originY, val, 31);
		int result = StringUtils.accumulateHash(sizeWidth, partial, 31);
		return Float.hashCode(sizeHeight) + result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("DPRect(originX=");
		sb.append(originX);
		sb.append(", originY=");
		sb.append(originY);
		sb.append(", sizeWidth=");
		sb.append(sizeWidth);
		sb.append(", sizeHeight=");
		sb.append(sizeHeight);
		sb.append(")");
		return sb.toString();
	}

	public float originX;
	public float originY;
	public float sizeWidth;
	public float sizeHeight;

	// Kotlin callers read and write the rect as x, y, width and height.
	public float getX() {
		return originX;
	}

	public void setX(float x) {
		originX = x;
	}

	public float getY() {
		return originY;
	}

	public void setY(float y) {
		originY = y;
	}

	public float getWidth() {
		return sizeWidth;
	}

	public void setWidth(float width) {
		sizeWidth = width;
	}

	public float getHeight() {
		return sizeHeight;
	}

	public void setHeight(float height) {
		sizeHeight = height;
	}

}
