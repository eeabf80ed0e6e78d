package app.document2;

/** What is asked of the token at the password step: open it with a password, or take a candidate. */
public interface TokenRequestState {
}
