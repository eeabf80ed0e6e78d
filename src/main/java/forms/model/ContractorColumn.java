/*
 * Four contractor columns; declaration order sets their ordinals, zero to three.
 */
package forms.model;

public enum ContractorColumn {
    NAME,
    STATUS,
    REQUISITES,
    EMPLOYEES
}
