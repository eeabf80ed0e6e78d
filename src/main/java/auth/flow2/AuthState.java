/*
 * Lists the authorization flow's stages, one constant per stage.
 */
package auth.flow2;

public enum AuthState {
    CONSUMER_INFO_FETCHING,
    REQUISITES_INPUTING,
    AUTHORIZATION,
    ACCOUNT_INFO_FETCHING,
    COMPLETE;

    AuthState() { }
}
