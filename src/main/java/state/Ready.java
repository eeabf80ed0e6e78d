/*
 * Result variant that reports completion: a success flag plus an optional command string, compared
 * by value.
 */
package state;

import kotlin.jvm.internal.Intrinsics;

public final class Ready implements Result {

	public final boolean successfully;

	public final String command;

	public Ready(boolean successfully, String command) {

		this.successfully = successfully;
		this.command = command;

	}

	/**
	 * The flag is compared first, then the command null-safely.
	 */
	@Override
	public final boolean equals(Object o) {

		if (this == o)
			return true;

		if (!(o instanceof Ready))
			return false;

		Ready other = (Ready) o;

		boolean successfully = other.successfully;

		if (this.successfully != successfully)
			return false;

		if (!Intrinsics.areEqual(command, other.command))
			return false;

		return true;

	}

	/**
	 * Example: successfully true hashes to 1231, times 31 gives 38161, and a null command adds 0,
	 * so the result is 38161.
	 */
	@Override
	public final int hashCode() {

		int result = 0;

		result = Boolean.hashCode(successfully) * 31;

		String command = this.command;

		result += (command == null ? 0 : command.hashCode());

		return result;

	}

	@Override
	public final String toString() {
		return "Ready(successfully=" + successfully + ", command=" + command + ")";
	}
}
