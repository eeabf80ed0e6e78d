package idpoint.domain_usecase.entity;

/**
 * A section of the contractor screen that a change of the contractor touches: its name, status,
 * requisites or employees.
 */
public enum ContractorField {
    NAME,
    STATUS,
    REQUISITES,
    EMPLOYEES
}
