package esia.account;

/**
 * The state of the user's ESIA account as the server reports it: confirmed with its data
 * (Confirmed), not filled in (UnfilledAccount), or only its status (EsiaStatus).
 */
public interface AccountState {
}
