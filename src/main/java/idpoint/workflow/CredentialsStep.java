/*
 * Stages an AuthFlowPresenter passes through while authorizing credentials, plus FAILURE.
 */
package idpoint.workflow;

public enum CredentialsStep {
    SESSION_FETCHING,
    CREDENTIALS_WAITING,
    CODE_SENDING,
    FAILURE
}
