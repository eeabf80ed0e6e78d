/*
 * Two result sections: the title and the workflows.
 */
package app.organization;

public enum ResultSection {
    TITLE,
    WORKFLOWS
}
