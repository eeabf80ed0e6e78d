/*
 * Immutable pairing of response data bytes with a status word, compared and hashed through both
 * fields.
 */
package app.apdu;

import kotlin.jvm.internal.Intrinsics;

import apdu.ApduResponse;

import java.util.Arrays;

public final class ResponseApdu {
	public final byte[] data;
	public final ApduResponse statusWord;

	public ResponseApdu(byte[] data, ApduResponse statusWord) {
		this.data = data;
		this.statusWord = statusWord;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof ResponseApdu)) {
			return false;
		} else {
			ResponseApdu apduException = (ResponseApdu) object;
			return (Intrinsics.areEqual(this.data, apduException.data)) && (Intrinsics.areEqual(this.statusWord, apduException.statusWord));
		}
	}

	public int hashCode() {
		// statusWord must be non-null here because the constructor does not check it; the data
		// hash is multiplied by 31 before the status word hash is added.
		return this.statusWord.hashCode() + (Arrays.hashCode(this.data) * 31);
	}

	public String toString() {
		String dataString = Arrays.toString(this.data);
		return "APDUResponse(data=" + dataString + ", sw=" + this.statusWord + ")";
	}
}
