/*
 * Phase gate for EsiaAuthenticationPresenter: onFailed acts only in ESIA, and onCancelled acts in
 * ESIA or FAILURE.
 */
package app.esia.presenter;

public enum AuthStatus {
    LOADING,
    ESIA,
    FAILURE,
    COMPLETE
}
