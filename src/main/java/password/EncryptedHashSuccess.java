/*
 * Success state holding an encrypted password hash. equals compares the arrays through
 * Intrinsics.areEqual, which for arrays means reference equality, while hashCode and toString use
 * the array contents. A null array hashes to 0.
 */
package password;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class EncryptedHashSuccess implements PasswordState {

	public final byte[] encryptedPasswordHash;

	public EncryptedHashSuccess(byte[] encryptedPasswordHash) {
		this.encryptedPasswordHash = encryptedPasswordHash;
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof EncryptedHashSuccess encryptedHashSuccess
				&& Intrinsics.areEqual(encryptedPasswordHash, encryptedHashSuccess.encryptedPasswordHash);
	}

	@Override
	public final int hashCode() {
		byte[] hash = encryptedPasswordHash;
		return hash == null ? 0 : Arrays.hashCode(hash);
	}

	@Override
	public final String toString() {
		return "Success(encryptedPasswordHash=" + Arrays.toString(encryptedPasswordHash) + ')';
	}

}
