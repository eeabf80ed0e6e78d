/*
 * Pairs a login with a password as a non-null value object, compared by both strings.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class LoginAndPassword {

	public final String login;

	public final String password;

	/**
	 * Both arguments are checked before assignment, so a null for either one throws and no
	 * instance is created.
	 */
	public LoginAndPassword(String login, String password) {

		Intrinsics.checkNotNullParameter(login, "login");
		Intrinsics.checkNotNullParameter(password, "password");

		this.login = login;
		this.password = password;

	}

	@Override
	public final boolean equals(Object o) {

		if (this == o)
			return true;

		if (!(o instanceof LoginAndPassword))
			return false;

		LoginAndPassword other = (LoginAndPassword) o;

		String login = other.login;

		if (!Intrinsics.areEqual(this.login, login))
			return false;

		if (!Intrinsics.areEqual(password, other.password))
			return false;

		return true;

	}

	/**
	 * Calls hashCode on both fields without null checks, relying on the constructor's guarantee
	 * that neither is null.
	 */
	@Override
	public final int hashCode() {
		int result = 0;
		result = login.hashCode() * 31;
		result += password.hashCode();
		return result;
	}

	@Override
	public final String toString() {
		return "EdoLoginAndPassword(login=" + login + ", password=" + password + ")";
	}
}
