/*
 * Stages of a view; onAgreementSent sets LOADING when sending the agreements fails.
 */
package registration;

public enum ViewStage {
    LOADING,
    VIEWING,
    ACCEPTING,
    COMPLETE
}
