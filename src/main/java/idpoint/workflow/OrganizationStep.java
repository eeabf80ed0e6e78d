/*
 * Stages of the organization flow; the shown handlers set INPUT_ORGANIZATION_INFO and FAILURE.
 */
package idpoint.workflow;

public enum OrganizationStep {
    ORGANIZATIONS_FETCHING,
    INPUT_ORGANIZATION_INFO,
    ORGANIZATION_INFO_SENDING,
    FAILURE
}
