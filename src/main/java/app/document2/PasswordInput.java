package app.document2;

/** What the user did at the password step: entered, confirmed, re-entered or submitted a password. */
public interface PasswordInput {
}
