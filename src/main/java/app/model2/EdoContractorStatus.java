/*
 * The five contractor states; EdoContractorDatedStatus parcels them by name().
 */
package app.model2;

public enum EdoContractorStatus {
    ACTIVE,
    DELETED,
    REJECTED,
    REQUESTED,
    UNRELATED
}
