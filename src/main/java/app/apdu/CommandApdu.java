/*
 * Immutable value holding one command APDU: class and instruction bytes, two parameter bytes, a
 * data array and the expected response length, with equals, hashCode and toString built field by
 * field in that order.
 */
package app.apdu;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class CommandApdu {

	public final byte instructionClass;
	public final byte instructionCode;
	public final byte p1Parameter;
	public final byte p2Parameter;

	public final byte[] data;
	public final int expectedResponseLength;

	public CommandApdu(byte instructionClass, byte instructionCode, byte p1Parameter, byte p2Parameter, byte[] data, int expectedResponseLength) {
		Intrinsics.checkNotNullParameter(data, "data");
		this.instructionClass = instructionClass;
		this.instructionCode = instructionCode;
		this.p1Parameter = p1Parameter;
		this.p2Parameter = p2Parameter;
		this.data = data;
		this.expectedResponseLength = expectedResponseLength;
	}

	// bits in defaultsMask select default values for the trailing parameters
	public CommandApdu(byte instructionClass, byte instructionCode, byte p1Parameter, byte p2Parameter, byte[] data, int expectedResponseLength, int defaultsMask) {
		// Bit 4 zeroes p1, bit 8 zeroes p2, bit 16 substitutes an empty array and bit 32 zeroes
		// the expected length, while bits 1 and 2 change nothing; e.g. mask 48 keeps p1 and p2 but
		// yields no data and length 0, and with bit 16 set a null data argument is replaced before
		// the null check runs.
		this(instructionClass, instructionCode, (defaultsMask & 4) != 0 ? (byte) 0 : p1Parameter, (defaultsMask & 8) != 0 ? (byte) 0 : p2Parameter, (defaultsMask & 16) != 0 ? new byte[0] : data, (defaultsMask & 32) != 0 ? 0 : expectedResponseLength);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CommandApdu)) {
			return false;
		}
		CommandApdu aPDU = (CommandApdu) obj;
		byte b = aPDU.instructionClass;
		if (instructionClass != b) {
			return false;
		}
		if (instructionCode != aPDU.instructionCode) {
			return false;
		}
		if (p1Parameter != aPDU.p1Parameter) {
			return false;
		}
		if (p2Parameter != aPDU.p2Parameter) {
			return false;
		}
		return  (Intrinsics.areEqual(data, aPDU.data) )
				&& expectedResponseLength == aPDU.expectedResponseLength;
	}

	public int hashCode() {
		int hashCode = Byte.hashCode(instructionClass);
		// Standard 31-multiplier chain over the six fields in declaration order; for all-zero
		// bytes, empty data (Arrays.hashCode gives 1) and length 0 the result is (0 + 1) * 31 + 0
		// = 31.
		return Integer.hashCode(expectedResponseLength) + ((Arrays.hashCode(data) + ((Byte.hashCode(p2Parameter) + ((Byte.hashCode(p1Parameter) + ((Byte.hashCode(instructionCode) + (hashCode * 31)) * 31)) * 31)) * 31)) * 31);
	}

	public String toString() {
		String arrays2 = Arrays.toString(data);
		// Bytes are widened to signed int, so values of 0x80 and above print as negatives, for
		// example 0xA4 as -92.
		return "APDU(instructionClass=" + ((int) instructionClass) + ", instructionCode=" + ((int) instructionCode) + ", p1Parameter=" + ((int) p1Parameter)	+ ", p2Parameter=" + ((int) p2Parameter) + ", data=" + arrays2 + ", expectedResponseLength=" + expectedResponseLength + ")";
	}
}
